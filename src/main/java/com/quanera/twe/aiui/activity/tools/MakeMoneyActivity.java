/*
 * Shows a poster image with a pulsing save button and saves the poster area to the photo gallery.
 * The image URL comes from AppConfig, and Glide loads it with both caches off so each visit
 * fetches it again. Tapping save checks the storage permission first. Without it, the user is sent
 * to a permission request and nothing is saved. With it, a loading dialog is shown and a
 * TaskExecutor task draws the content view into a bitmap, saves it, closes the dialog on the UI
 * thread and shows a result toast.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanera.twe.viewbinding.ActivityMakeMoneyBinding;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.util.ArrayList;

public class MakeMoneyActivity extends BaseVBActivity<ActivityMakeMoneyBinding> {
    /**
     * Runs on the TaskExecutor thread. Both the success and failure paths post dismissLoading, so
     * the loading dialog shown by onSaveClicked is closed whatever happens.
     */
    private void saveScreenshot() {
        try {
            Bitmap bitmap = captureView(getBinding().content);
            if (bitmap != null) {
                FileUtil.saveImageToGallery2(this, bitmap);
            }
            post(this::dismissLoading);
            showToast("成功保存到相册");
        } catch (Exception e) {
            post(this::dismissLoading);
            showToast("保存失败");
        }
    }

    private void onSaveClicked(View view) {
        // When the permission is missing, no save is queued; the user has to tap save again after
        // granting it.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionTitles = new ArrayList<>();
            permissionTitles.add("存储权限用于保存图片!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionTitles, permissions);
        } else {
            showLoading("请稍后...");
            TaskExecutor.getInstance().execute(this::saveScreenshot);
        }
    }

    @NonNull
    private Bitmap captureView(View view) {
        LogUtil.log("width2=" + view.getWidth() + ",height2=" + view.getHeight());

        // 获取视图的测量宽度和高度
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        LogUtil.log("width2=" + width + ",height2=" + height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    private void bindSaveClick() {
        getBinding().saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    protected void initView() {
        applyImmersionBar(getBinding().titleLayout.titleBar, false, false);
        UmengUtil.enterEvent("首页", "推文赚钱特训营");
        String imageUrl = AppConfig.getInstance().getImageUrl();
        // With the disk cache off and skipMemoryCache(true), a new image at the same URL shows up
        // on the next visit.
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(getBinding().posterImage);
        bindSaveClick();
        // 创建放大缩小动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1.2f, // 缩放X
                1.0f, 1.2f, // 缩放Y
                Animation.RELATIVE_TO_SELF, 0.5f, // 缩放中心X
                Animation.RELATIVE_TO_SELF, 0.5f  // 缩放中心Y
        );
        scaleAnimation.setDuration(1000); // 动画持续时间
        // With INFINITE repeats and REVERSE mode, the button grows for 1 s, shrinks for 1 s, and
        // keeps pulsing until the activity goes away.
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 循环
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        // 应用动画
        getBinding().saveButton.startAnimation(scaleAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
