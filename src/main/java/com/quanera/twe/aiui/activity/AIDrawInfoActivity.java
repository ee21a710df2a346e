/*
 * Shows one drawing's picture and prompt, taken from the launching intent, and lets the user go
 * back, copy the prompt, save the picture or open a same-style drawing screen. initView reads the
 * Parcelable under "key" and fills the prompt views. It then loads the picture with Glide into a
 * target that resizes the image view to the bitmap's aspect ratio, and sets the four click
 * listeners. Saving passes a storage permission check, then a membership check, before downloading
 * into the works folder and registering the file with the media store. drawInfo is set in initView
 * and later read by openSoleActivity.
 */
package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.baseutils.widget.RoundImageView;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.AiDrawInfo2;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.util.ArrayList;

/**
 * 展示图片 Glide
 */
public class AIDrawInfoActivity extends BaseActivity {
    /**
     * The six bound views are assigned by AIDrawInfoActivity_ViewBinding from the layout and set
     * back to null by its unbind.
     */
    @BindView(R.id.imageView)
    RoundImageView mImageView;//照片
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.call_word_tv)
    TextView mCallWordTv;
    @BindView(R.id.call_word_title_tv)
    TextView mCallWordTitleTv;
    @BindView(R.id.submit_gv)
    GradientView mSubmitTextGv;

    /**
     * Read from the intent extra "key" in initView; openSoleActivity forwards this object, so it
     * relies on initView having run first.
     */
    AiDrawInfo2 drawInfo;

    // 点击保存，下载图片到作品目录并导出到相册
    private void downloadImage(String imagePath, View view){
        // When storage access is missing, the permission screen is opened with a one-item
        // rationale list and a matching one-item permission list, and no download starts.
        if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")){
            ArrayList<String> strings = new ArrayList<>();
            strings.add("存储权限用于保存图片");
            ArrayList<String> strings2 = new ArrayList<>();
            strings2.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(this,strings,strings2);
            return;
        }
        // A non-member is sent to the VIP center with a prompt to subscribe instead of
        // downloading.
        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(AIDrawInfoActivity.this,0);
            showToast("请开通会员");
            return;
        }

        // The loading dialog stays up until one of the two download callbacks dismisses it.
        showLoading("请稍后...");
        DownloadManager downloadManager = DownloadManager.getInstance();
        String path = CommonConfig.getWorksPath(); // 保存路径
        // The name is a time-based file name plus the extension taken from the URL, so a URL
        // ending in .png is saved as a .png file; onSuccess registers path + name, joined with no
        // separator, rather than savedPath.
        String name =  TimeUtil.generateFileName()+ "." + FileUtil.getExtensionNameFromUrl(imagePath);
        downloadManager.download(imagePath, path, name, new DownloadCallbacks.DownloadListener() {
            @Override
            public void onSuccess(String savedPath) {
                LogUtil.logInfo(path + name);
                // 写入媒体库
                FileUtil.saveToMediaStore(AIDrawInfoActivity.this,path + name, "image/*");

                dismissLoading();
                showMessage("成功导出到相册");
            }

            @Override
            public void onError(String info) {
                dismissLoading();
                LogUtil.logError("下载失败:info = "+info);
                showToast("下载失败");
            }
        });
    }
    /**
     * Opens AIDrawSoleActivity with 0 under "key" and the current drawInfo under "key2", then
     * reports a "画同款" event tagged with the prompt.
     */
    private void openSoleActivity(View view) {
        Intent intent = new Intent(this,AIDrawSoleActivity.class);
        intent.putExtra("key",0);
        intent.putExtra("key2", drawInfo);
        startActivity(intent);
        UmengUtil.exportEvent("画同款",drawInfo.getPrompt());
    }
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Copies whatever the prompt view currently shows; when the prompt was empty, initView never
     * set this view, so its layout text is copied.
     */
    private void copyPrompt(View view){
        ClipboardHelper.getInstance().copyText(this,mCallWordTv.getText().toString());
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        mTitleTv.setText("图片详情");

        // Precondition: the intent must carry an AiDrawInfo2 under "key", since its getters are
        // called directly on the result.
        drawInfo = getIntent().getParcelableExtra("key");
        String picPath = drawInfo.getPic_url();
        String prompt = drawInfo.getPrompt();
        String id = drawInfo.getId();

        // An empty prompt hides only the title view; the prompt text view itself keeps its
        // visibility.
        if (StringUtil.isEmpty(prompt)) {
            mCallWordTitleTv.setVisibility(View.GONE);
        }else{
            mCallWordTv.setText(prompt);
        }

        // An id of "-999" hides the submit_gv button, so openSoleActivity cannot be reached for
        // that item.
        if ("-999".equals(id)) {
            mSubmitTextGv.setVisibility(View.GONE);
        }
        // Any earlier request on this view is cleared first, so a previous load cannot land on it
        // after the new one starts.
        Glide.with(this).clear(mImageView);
        // Glide加载图片，动态调整ImageView的大小
        Glide.with(mImageView)
                .asBitmap()
                .load(picPath)
                .placeholder(R.mipmap.icon_defult_pic)
                .error(R.mipmap.icon_defult_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    // Start and failure both set the default picture resource directly and ignore
                    // the drawable Glide passes in.
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        mImageView.setImageResource(R.mipmap.icon_defult_pic);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        mImageView.setImageResource(R.mipmap.icon_defult_pic);
                    }

                    // Both sizes are Integer.MIN_VALUE, Glide's original-size value, so resource
                    // arrives at the picture's full pixel dimensions.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 图片原始宽高
                        int width = resource.getWidth();
                        // The height is scaled from the view's layout width to keep the bitmap's
                        // ratio: with a layout width of 600 and a 1024x1536 bitmap, height = 600 *
                        // 1536 / 1024 = 900. The cast below requires the image view's parent to be
                        // a ConstraintLayout.
                        int height = resource.getHeight();

                        // 获取ImageView的布局参数
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImageView.getLayoutParams();
                        // 设置ImageView的高度，保持宽高比
                        layoutParams.height = (int) ( ((float)layoutParams.width * height) / width);
                        // 应用新的布局参数到ImageView
                        mImageView.setLayoutParams(layoutParams);
                        // 设置Bitmap到ImageView上
                        mImageView.setImageBitmap(resource);
                    }
                });

        // The download lambda captures picPath, so saving always uses the URL read in this call.
        findViewById(R.id.m_back_iv).setOnClickListener(this::onBackClicked);
        findViewById(R.id.download_gv).setOnClickListener(view -> downloadImage(picPath,view));
        findViewById(R.id.submit_gv).setOnClickListener(this::openSoleActivity);
        findViewById(R.id.copy_gv).setOnClickListener(this::copyPrompt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_draw_info;
    }
}
