/*
 * Shows a per-user QR code image and lets the user save it to the gallery, share it to the WEIXIN
 * platform, or open customer service. The code JSON is cached in SPUtils under a key built from
 * the user id. On screen start and before every save or share, the cache is checked; a missing,
 * unparsable or expired entry triggers a network fetch that refills the cache and redraws the
 * image. Saving and sharing render the QR container view to a bitmap on a TaskExecutor thread. Any
 * UI work is posted back, and the loading dialog is dismissed on every path.
 */
package com.quanera.twe.aiui.activity.mine;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.WorkerThread;

import common.util.log.LogUtil;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.viewbinding.ContactCustomerServiceBinding;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.WxQrCodeBean;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactCustomerServiceActivity extends BaseVBActivity<ContactCustomerServiceBinding> {

    /**
     * Only displays the code: Glide loads the bean's qr_code value into the image view. Caching is
     * left to the callers.
     */
    private void showQrCode(WxQrCodeBean netData) {
        LogUtil.log(GsonUtils.beanToJson(netData));
        Glide.with(this).load(netData.getQr_code()).into(getBinding().qrImageView);

    }


    /**
     * Save and share both end in saveOrShareQrCode and differ only by its boolean flag.
     */
    private void bindClickListeners() {
        getBinding().shareButton.setOnClickListener(this::onShareClicked);
        getBinding().saveButton.setOnClickListener(this::onSaveClicked);
        getBinding().serviceButton.setOnClickListener(this::onServiceClicked);
    }

    private void onShareClicked(View view) {
        saveOrShareQrCode(getBinding().qrContainer, true);
    }

    @WorkerThread
    private Bitmap createViewBitmap(View view) {
        LogUtil.log("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        // Uses the measured size, not getWidth/getHeight, though both are logged. ARGB_8888 takes
        // 4 bytes per pixel, so a 600x800 container costs 1,920,000 bytes. A zero width or height
        // makes createBitmap throw, and shareOrSaveImage catches that as a failed save.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        LogUtil.log("width2=" + width + ",height2=" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Sends request code "1191" with a JSON body whose remarkState is a fixed prefix plus the user
     * id. The result lands in the callback below.
     */
    private void requestQrCode() {
        showLoading("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("remarkState", "AI推文鹅_安卓_" + UserManager.getInstance().userId);
        HttpClient.request(BaseApplication.getInstance(), "1191", GsonUtils.beanToJson(map), new NetCallback() {
            @Override
            public void onFailed(String errMsg) {
                dismissLoading();
                getBinding().serviceButton.setVisibility(View.VISIBLE);
                Utils.goService(0, ContactCustomerServiceActivity.this);
                finish();
            }

            @Override
            public void onSuccess(String resp) {
                dismissLoading();
                // 使用Gson的TypeToken获取正确的泛型类型
                Type type = new TypeToken<BaseNetBean<WxQrCodeBean>>() {
                }.getType();
                // The TypeToken keeps the generic data type, so data is parsed as WxQrCodeBean
                // instead of a raw map.
                BaseNetBean<WxQrCodeBean> netBean = GsonUtils.buildGson().fromJson(resp, type);

                if (netBean != null) {
                    // initExpireTime runs before caching, so the stored JSON carries the
                    // expire_time that later checks compare with System.currentTimeMillis().
                    netBean.getData().initExpireTime();
                    SPUtils.put("CreateQyQrCode" + UserManager.getInstance().userId, GsonUtils.beanToJson(netBean.getData()));
                    showQrCode(netBean.getData());

                } else {
                    // With no parsable body, nothing is cached and the service button is offered
                    // instead.
                    getBinding().serviceButton.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    private void onServiceClicked(View view) {
        Utils.goService(0, this);
    }

    private void onSaveClicked(View view) {
        saveOrShareQrCode(getBinding().qrContainer, false);
    }

    /**
     * Runs only once the permission check passes; otherwise it opens the permission screen and
     * returns. It then rereads the cache rather than trusting the shown image, because the code
     * may have expired while on screen. For example, with expire_time 1000 and a current time of
     * 1000, the check is true, so a fresh code is fetched and a toast is shown instead of saving.
     */
    private void saveOrShareQrCode(View view, boolean share) {
        if (!PermissionUtils.checkPermission(ContactCustomerServiceActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> deniedMessages = new ArrayList<>();
            deniedMessages.add("存储权限用于保存图片!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, deniedMessages, permissions);
            return;
        }


        // The bean is null when the cache is empty or its JSON cannot be parsed.
        WxQrCodeBean netData = GsonUtils.jsonToBean((String) SPUtils.get("CreateQyQrCode" + UserManager.getInstance().userId, ""), WxQrCodeBean.class);
        if (netData == null) {
            requestQrCode();
            showToast("二维码已失效");
            return;
        }

        if (netData.getExpire_time() <= System.currentTimeMillis()) {
            requestQrCode();
            showToast("二维码已失效");
            return;
        }
        // This loading dialog is dismissed on the main thread by shareOrSaveImage, whether it
        // succeeds or fails.
        showLoading("请稍后...");
        TaskExecutor.getExecutor().execute(() -> {
            shareOrSaveImage(view, share);
        });

    }


    /**
     * Chooses between the cache and the network. An empty string, an unparsable bean, or an
     * expire_time at or before now each lead to requestQrCode; only a still-valid entry is shown
     * directly.
     */
    private void loadQrCode() {
        String qrObjectJson = (String) SPUtils.get("CreateQyQrCode" + UserManager.getInstance().userId, "");
        if (StringUtil.isEmpty(qrObjectJson)) {//本地没有缓存时重新获取
            requestQrCode();
        } else {
            WxQrCodeBean netData = GsonUtils.jsonToBean(qrObjectJson, WxQrCodeBean.class);
            if (netData == null) {
                requestQrCode();
            } else {
                if (netData.getExpire_time() <= System.currentTimeMillis()) {
                    requestQrCode();
                } else {
                    showQrCode(netData);
                }
            }
        }

    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.aToolbar);
        setTitleText("联系我们");
        loadQrCode();
        bindClickListeners();
        // The service button shows only when the enabled channel list exists and contains this
        // build's appChannel. A null list hides it.
        List<String> list = AppConfig.getInstance().getEnabledChannels();
        if (list != null) {
            if (list.contains(com.quanera.twe.data.AppConfig.appChannel)) {
                getBinding().serviceButton.setVisibility(View.VISIBLE);
            } else {
                getBinding().serviceButton.setVisibility(View.GONE);
            }
        } else {
            getBinding().serviceButton.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the executor thread, so every view or toast call goes through post.
     */
    private void shareOrSaveImage(View view, boolean share) {
        try {
            Bitmap bitmap = createViewBitmap(view);
            if (bitmap != null) {
                if (share) {
                    // The share dialog must be built on the main thread. Its result, error and
                    // cancel callbacks each dismiss the loading dialog, and onStart leaves it up.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(ContactCustomerServiceActivity.this, bitmap);
                            new ShareAction(ContactCustomerServiceActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            dismissLoading();
                                        }
                                    })
                                    .share();

                        }
                    });
                } else {
                    // The gallery write happens on this background thread, and only the toast is
                    // posted.
                    FileUtil.saveImageToGallery2(this, bitmap);
                    post(() -> showToast("成功保存到相册"));
                }
            }

            // Posted after either branch. When sharing, it is queued right after the share
            // runnable, so it can run before the share callbacks.
            post(() -> dismissLoading());
        } catch (Exception e) {

            post(() -> {
                dismissLoading();
                showToast("保存失败");
            });

        }
    }
}
