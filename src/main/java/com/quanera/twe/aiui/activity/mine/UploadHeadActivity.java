/*
 * Lets the user pick one image as an avatar and preview it, then on save uploads it and stores the
 * returned URL under KEY_USER_IMAGE in SPUtils. initView registers the picker launcher and shows
 * the saved avatar. Tapping the image opens the picker after a storage-permission check, and
 * onPickResult updates selectedMedia and the preview. Save either uploads the picked file or, with
 * no new pick, finishes if an avatar path is already stored.
 */
package com.quanera.twe.aiui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.UploadHeadBinding;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.UUID;

public class UploadHeadActivity extends BaseVBActivity<UploadHeadBinding> {


  private ActivityResultLauncher<Intent> pickerLauncher;
  private String userImagePath;
  private Media selectedMedia;

  @Override
  protected void initView() {
    applyImmersionBarForView(getBinding().titleBar.titleBarLayout);
    binding.titleBar.titleText.setText("编辑头像");
    // The launcher must be registered before the activity is started, which is why it is not
    // created lazily in openPicker.
    pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
      this::onPickResult);
    // Defaults to an empty string when nothing is stored, which onSaveClicked treats as having no
    // avatar.
    userImagePath = (String) SPUtils.get("KEY_USER_IMAGE","");
    Glide.with(this).load(userImagePath).placeholder(R.mipmap.default_image2).into(binding.avatarImage);
    setListeners();
  }

  private void setListeners() {
    binding.avatarImage.setOnClickListener(this::onPickClicked);
    binding.saveButton.setOnClickListener(this::onSaveClicked);
  }

  private void onSaveClicked(View view) {
    // A selection whose file no longer exists falls through to the stored-avatar branch instead of
    // uploading.
    if(selectedMedia !=null && FileUtil.isExist(selectedMedia.path)){
      uploadFile(selectedMedia.path);
    }else{
      // Without a new file, saving succeeds only if an avatar URL is already stored; otherwise the
      // user is asked to pick an image.
      if(StringUtil.isNotEmpty(userImagePath)){
        showToast("设置成功");
        finish();
      }else{
        showToast("请选择图片");
      }
    }
  }

  private void onPickClicked(View v) {
    openPicker();
  }

  private void openPicker() {
    // Without the permission, the user is sent to the permission flow with a reason and the picker
    // does not open; a later tap checks again.
    if(!PermissionUtils.checkPermission(this,Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
      ArrayList<String> tips = new ArrayList<>();
      tips.add("存储权限用于选择图片素材");
      ArrayList<String> permissions = new ArrayList<>();
      permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
      Utils.goPermission(this,tips,permissions);
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this, PickerActivity.class);
    intent.putExtra("select_mode", 100);
    // Limits the picker to one item, so onPickResult uses only the first entry.
    intent.putExtra("max_select_count", 1);
    pickerLauncher.launch(intent);
  }

  private void onPickResult(ActivityResult result) {
    // 19901026 is the picker's result code
    if (result.getResultCode() == 19901026 && result.getData() != null) {
      ArrayList<Media> select = result.getData().getParcelableArrayListExtra("select_result");
      if (select != null) {
        LogUtil.printJson(GsonUtils.beanToJson(select));
        // An empty selection resets the preview to the default image and clears any earlier
        // selectedMedia, so Save does not upload that file.
        if(!select.isEmpty()){
          selectedMedia = select.get(0);
          Glide.with(this).load(selectedMedia.path).placeholder(R.mipmap.default_image2).into(binding.avatarImage);
        }else{
          selectedMedia = null;
          Glide.with(this).load(R.mipmap.default_image2).into(binding.avatarImage);
        }
      }
    }
  }


  public void uploadFile(String uploadFile) {

    long fileSize = FileUtil.getFileSize(this,uploadFile);
    long maxUploadSize = AppConfig.getInstance().getMaxUploadSize();
    // Files over the configured limit are rejected before any upload starts; for example, with a 5
    // MB limit a 6 MB file shows the size toast and the method returns.
    if (fileSize > maxUploadSize) {
      showToast("文件不能超过" + com.dmcbig.mediapicker.utils.FileUtils.formatSizeMB(maxUploadSize) + "M");
      return;
    }
     // A random UUID is passed as the upload's file name, so repeated uploads never reuse a name.
     UUID uuid = UUID.randomUUID();
    final String tmpFileName = uuid.toString();
    UploadManager.getInstance().upload(uploadFile, "avatar", tmpFileName, FileUtil.getExtensionName(uploadFile), null, new UploadCallback() {
      @Override
      public void onComplete(boolean success, String msg, String httpPath) {
        // The callback can arrive after the screen has closed, so it returns early rather than
        // touching a finished activity.
        if (isFinishingOrDestroyed()) {
          return;
        }
        dismissLoading();
        if (success) {
          // On success the remote URL replaces the stored path both in memory and in SPUtils, so
          // the next time this screen opens it loads the uploaded avatar.
          userImagePath = httpPath;
          SPUtils.put("KEY_USER_IMAGE",httpPath);
          showToast("设置成功");
          finish();
        } else {
          showToast("上传失败，请重试");
        }
      }

      @Override
      public void onProgress(float progress) {

      }
    });
  }
}
