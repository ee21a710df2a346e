/*
 * Shows one tweet tutorial passed in the intent, lists its content images, and lets members
 * download its resource file into the public Downloads folder. initView must run first: it reads
 * the bean from the "key" extra and fills in the title, size and type icon. It then wires the
 * download button and builds the image list, both of which read that bean. Membership is checked
 * when the image list is built, to lock or unlock it, and again on every download tap. A download
 * passes a storage-permission check and URL and folder checks, then goes to DownloadUtil, whose
 * callbacks update or dismiss a shared progress dialog.
 */
package com.quanera.twe.aiui.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.LogUtil;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.ResultPagerAdapter;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.network.bean.TutorialOnTweetBean;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.TutorialDetailsBinding;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 推文教程 详情
 */
public class TutorialDetailsActivity extends BaseVBActivity<TutorialDetailsBinding> {

    TutorialOnTweetBean bean;
    /**
     * Created on the first download and reused afterwards. dismissLoading closes it but never
     * nulls it, so later downloads skip the initial 0% message and rely on progress callbacks for
     * the text.
     */
    LoadingDialog3 loadingDialog;
    // 图片列表相关
    protected List<String> imageUrls;
    ResultPagerAdapter imageAdapter;

    /**
     * 设置图片列表
     */
    private void setupImageList() {
        imageUrls = bean.getContent_imgs();
        imageAdapter = new ResultPagerAdapter(R.layout.item_tutorial_img);
        imageAdapter.setList(imageUrls);
        getBinding().imageRv.setAdapter(imageAdapter);
        getBinding().imageRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // 根据会员状态设置交互
        if (VipManager2.getInstance().isVip()) {
            // 会员用户：允许正常交互并更新按钮文本
            getBinding().imageRv.setOnTouchListener(null);
            getBinding().vipTipLayout.setVisibility(View.GONE);
            getBinding().downloadTv.setText("下载教程");
        } else {
            // 非会员：禁用所有触摸事件并显示提示按钮
            getBinding().imageRv.setOnTouchListener((v, event) -> true);
            // For non-members, the touch listener above returns true for every event and consumes
            // it before the list sees it, so the images can't be scrolled or tapped. This runs
            // only from initView, so the lock reflects membership at that moment.
            getBinding().imageRv.setLongClickable(false);
            getBinding().vipTipLayout.setVisibility(View.VISIBLE);
            getBinding().downloadTv.setText("会员专享，开通会员免费下");
        }

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 下载按钮点击
        getBinding().downloadTv.setOnClickListener(this::onDownloadClicked);
    }

    /**
     * 下载按钮点击事件处理
     */
    private void onDownloadClicked(View view) {
        // Membership is read again on each tap, so a user who became a member after the screen
        // opened can download, even though the image list stays locked.
        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(TutorialDetailsActivity.this, 0);
            showToast("请开通会员");
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // Without the storage permission, this only opens the permission flow with its explanation
        // text and returns. Nothing downloads until the user taps again after granting it.
        if (!PermissionUtils.checkPermission(TutorialDetailsActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionDes = new ArrayList<>();
            permissionDes.add("存储权限用于导出文件，保存到SD卡!");

            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(TutorialDetailsActivity.this, permissionDes, permission);
        } else {
            String docUrl = bean.getResource_url();
            // The extension comes from the URL, e.g. a link ending in /guide.pdf gives pdf. A link
            // with no extension gives an empty string and is rejected below, since the saved file
            // name needs it.
            String extension = MimeTypeMap.getFileExtensionFromUrl(docUrl);
            if (docUrl == null || docUrl.isEmpty() || extension == null || extension.isEmpty()) {
                showToast("文档链接无效");
                return;
            }

            // 设置下载目录
            String downloadDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

            // 创建下载目录
            File downloadDirFile = new File(downloadDir);
            // An existing folder is used as it is; only a missing folder that mkdirs cannot create
            // stops the download.
            if (!downloadDirFile.exists()) {
                if (!downloadDirFile.mkdirs()) {
                    showToast("无法创建下载目录");
                    return;
                }
            }

            // Naming each file by the current millisecond, e.g. tutorial_<millis>.pdf, keeps a new
            // download from overwriting an earlier one.
            String fileName = "tutorial_" + System.currentTimeMillis() + "." + extension;
            try {
                // 显示加载对话框
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog3(TutorialDetailsActivity.this);
                    loadingDialog.showMessage("下载中:0%");
                }

                // new URL throws MalformedURLException for an unparsable link. The catch below
                // logs it, closes the dialog and shows a toast.
                DownloadUtil.get().download(new URL(docUrl), downloadDir, fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        // The work is posted to the main thread, so the dialog, toasts and
                        // broadcast run there whatever thread DownloadUtil reports from.
                        runOnUiThread(() -> {
                            dismissLoading();

                            // 检查文件是否真正存在并已保存
                            if (file.exists()) {
                                // A file that exists but has zero length counts as a failure: the
                                // user is asked to retry and no media scan is sent.
                                if (file.length() == 0) {
                                    showToast("文件为空，请重试");
                                    return;
                                }
                                showToast("文件已保存到" + file.getAbsolutePath());
                                // 通知系统扫描新文件，以便在文件管理器中立即可见
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                // The scanner broadcast carries a file URI so the saved document
                                // shows up in file managers straight away.
                                Uri contentUri = Uri.fromFile(file);
                                mediaScanIntent.setData(contentUri);
                                sendBroadcast(mediaScanIntent);
                                dismissLoading();
                            } else {
                                showToast("文件未正确保存，请重试");
                            }
                        });
                    }

                    @Override
                    public void onDownloading(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            @SuppressLint("DefaultLocale")
                            public void run() {
                                // Progress that arrives after the activity has started finishing
                                // is ignored, so the dialog of a closing window isn't updated.
                                if (isFinishing()) {
                                    return;
                                }
                                if (loadingDialog != null) {
                                    loadingDialog.showMessage("下载中:" + progress + "%");
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        dismissLoading();
                        showToast("下载失败");
                        LogUtil.logError(e.getMessage());
                    }
                });
            } catch (Exception e) {
                // Any exception from starting the download, not only a bad URL, ends up here and
                // is reported to the user as an invalid link.
                e.printStackTrace();
                LogUtil.log(e.getMessage());
                dismissLoading();
                showToast("文档链接无效");
            }

        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.titleLayout);
        setTitleText("详情");
        // The tutorial must arrive as a Serializable extra under "key"; every later step,
        // including the download, reads this bean.
        bean = (TutorialOnTweetBean) getIntent().getSerializableExtra("key");
        getBinding().titleTv.setText(bean.getTitle());
        getBinding().sizeTv.setText(bean.getSize());
        // A type other than "1" or "2" leaves the layout's default icon in place.
        if (bean.getBelong_type().equals("1")) {//1:文档；2:pdf
            getBinding().typeIv.setImageResource(R.mipmap.ic_word);
        } else if (bean.getBelong_type().equals("2")) {//1:文档；2:pdf
            getBinding().typeIv.setImageResource(R.mipmap.ic_pdf);
        }

        // Both calls read bean, so they must stay after the line that loads it from the intent.
        bindListeners();
        setupImageList();
    }


    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // The base dismissal always runs. Only this screen's own dialog is skipped once the
        // activity is finishing, so it is not dismissed on a window being torn down.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
