/*
 * Lets the user pick one face photo for a chosen portrait or ID-photo case and forwards its path,
 * the case name and the type to AIDrawResultActivity. initView reads the extras and registers the
 * picker launcher. pickPhoto opens the picker only once storage permission is held. onPickResult
 * keeps the first returned Media and previews it. submit needs a photo and then a logged-in user
 * before it starts the result screen. The photo field is the state shared between picking and
 * submitting.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawResultActivity;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.network.bean.PortraitAndIDCardsBean;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;

/**
 * Makes a portrait or ID photo after a chosen case (extra "key", a PortraitAndIDCardsBean; extra
 * "key2" its type): the user picks one clear face photo, and AIDrawResultActivity uploads it and
 * generates the pictures from the case's template.
 */
public class AiPortraitCreateActivity extends BaseActivity {

    /**
     * May be null when the caller set no "key" extra; each use falls back to "AI写真" or an empty
     * template name.
     */
    private PortraitAndIDCardsBean bean;
    /**
     * Defaults to AIDrawResultActivity.TYPE_FIRST when "key2" is absent, and is passed on
     * unchanged as "type".
     */
    private int type;
    /**
     * Null until a pick succeeds; a cancelled or empty pick leaves the earlier photo in place.
     */
    private Media photo;
    private ImageView photoIv;
    private TextView photoTipTv;
    private ActivityResultLauncher<Intent> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_portrait_create;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        bean = (PortraitAndIDCardsBean) getIntent().getSerializableExtra("key");
        type = getIntent().getIntExtra("key2", AIDrawResultActivity.TYPE_FIRST);
        setTitleText(bean == null ? "AI写真" : bean.getName());
        ImageView caseIv = findViewById(R.id.case_iv);
        if (bean != null) {
            Glide.with(this).load(bean.getCove_url()).placeholder(R.mipmap.icon_defult_pic).into(caseIv);
        }
        photoIv = findViewById(R.id.photo_iv);
        photoTipTv = findViewById(R.id.photo_tip_tv);
        // Registered in initView, before the activity is started, as the Activity Result API
        // requires; registering from a click handler later would throw.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);
        photoIv.setOnClickListener(v -> pickPhoto());
        findViewById(R.id.submit_gv).setOnClickListener(v -> submit());
    }

    private void pickPhoto() {
        // Without the permission the picker is not opened; the user is sent to the permission flow
        // and must tap the photo again afterwards.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择照片");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permissions);
            return;
        }
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        // Only one item may be chosen, so the returned list holds at most the photo used below.
        intent.putExtra("max_select_count", 1);
        pickerLauncher.launch(intent);
    }

    private void onPickResult(ActivityResult result) {
        // Needs both the picker's result code and a non-null data intent; any other result, a
        // cancel included, is ignored.
        if (result.getResultCode() == 19901026 && result.getData() != null) {
            ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
            if (list != null && !list.isEmpty()) {
                // Only the first item is kept, and its name and path drive the tip text and
                // preview.
                photo = list.get(0);
                photoTipTv.setText(photo.name);
                Glide.with(this).load(photo.path).into(photoIv);
            }
        }
    }

    private void submit() {
        if (photo == null) {
            showToast("请先上传一张正脸照片");
            return;
        }
        // The photo is checked before login, so a logged-out user with no photo sees the toast
        // rather than the login screen.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        // A case is named by its name, which the server takes as the template to apply.
        ArrayList<String> templateIds = new ArrayList<>();
        // Always exactly one entry; with no case it is an empty string.
        templateIds.add(bean == null ? "" : bean.getName());
        Intent intent = new Intent(this, AIDrawResultActivity.class);
        // The result screen receives the local file path, not the Media object.
        intent.putExtra("path", photo.path);
        intent.putExtra("title", bean == null ? "AI写真" : bean.getName());
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("templateIds", templateIds);
        startActivity(intent);
    }
}
