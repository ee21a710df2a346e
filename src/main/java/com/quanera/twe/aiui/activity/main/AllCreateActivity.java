/*
 * Collects a topic, an optional content text and three option labels (length, readers, style),
 * then opens ResultShowActivity with them. Clicks come in by view id through onViewClicked.
 * Content can also come from a photo: pickPhoto opens the media picker, and photoLauncher hands
 * the first image to CropActivity. When CropActivity posts "camera_sysc", onRefresh reads the
 * recognized text from SPUtils. The activity registers with RxBus in initView and unregisters in
 * onDestroy, so events reach it only while it exists.
 */
package com.quanera.twe.aiui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.CropActivity;
import com.quanera.twe.aiui.activity.HistoryRecordsActivity;
import com.quanera.twe.aiui.activity.ResultShowActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonCopySampleAdapter;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.ChineseNumberEditText;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * All-round AI writing form: a topic, the content wanted, and three choices (length, target
 * readers, style). ResultShowActivity streams the written copy ("key" 1038).
 */
public class AllCreateActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_right_tv)
    TextView mRightTv;
    /**
     * The topic field. Its length is capped at AppConfig's max text length, and create() rejects
     * it when it is blank.
     */
    @BindView(R.id.m_input_et)
    ChineseNumberEditText mInputEt;
    @BindView(R.id.m_size_tv)
    TextView mSizeTv;
    /**
     * Optional content text, filled by hand, from an example or from a photo's recognized text.
     */
    @BindView(R.id.m_content_et)
    EditText mContentEt;
    /**
     * The three option labels hold the chosen option's text. create() reads them back as the
     * length, reader and style conditions.
     */
    @BindView(R.id.m_number_tv)
    TextView mNumberTv;
    @BindView(R.id.m_target_tv)
    TextView mTargetTv;
    @BindView(R.id.m_mark_tv)
    TextView mMarkTv;
    @BindView(R.id.example_rv)
    RecyclerView mExampleRv;

    /**
     * Registered in initView, because registerForActivityResult must be called before the activity
     * reaches STARTED.
     */
    private ActivityResultLauncher<Intent> photoLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_create;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        // Pairs with the unregister in onDestroy. Without it, onRefresh would never receive the
        // photo text.
        RxBus.get().register(this);
        String title = getIntent().getStringExtra("title");
        // Falls back to "全能创作" when the caller passes no "title" extra.
        mTitleTv.setText(StringUtil.isEmpty(title) ? "全能创作" : title);
        mRightTv.setText("历史");
        int maxLength = AppConfig.getInstance().getMaxTextLength();
        mInputEt.setMaxLength(maxLength);
        mSizeTv.setText("0/" + maxLength);
        mInputEt.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in step with the field, e.g. 12 characters shows "12/"
                // followed by the max length.
                mSizeTv.setText(s.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        // Default choices: the second length option (shown by its text), the second reader type
        // and the first style (shown by titles). Index 1 needs at least two options in each list.
        mNumberTv.setText(DataManager.getInstance().getDurationOptions().get(1).text);
        mTargetTv.setText(DataManager.getInstance().getCrowdTypes().get(1).title);
        mMarkTv.setText(DataManager.getInstance().getEmotionTypes().get(0).title);

        List<VideoTextExampleBean> examples = ExampleDataManager.getInstance().getExampleList();
        CartoonCopySampleAdapter exampleAdapter = new CartoonCopySampleAdapter();
        exampleAdapter.setList(examples);
        // An example fills both the topic and the content, replacing what was typed.
        exampleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mInputEt.setText(examples.get(position).getTitle());
            mContentEt.setText(examples.get(position).getExample_text());
        });
        mExampleRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mExampleRv.setAdapter(exampleAdapter);

        photoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only the picker's result code 19901026 with data is handled. A cancel or any other
            // code is ignored.
            if (result.getResultCode() == 19901026 && result.getData() != null) {
                ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
                // Only the first selected media is cropped, matching the picker's max_select_count
                // of 1.
                if (list != null && !list.isEmpty()) {
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("imagePath", list.get(0).path);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Dispatches clicks by view id. An id not listed here does nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_right_tv) {
            startActivity(new Intent(this, HistoryRecordsActivity.class));
        } else if (id == R.id.m_delete_ll) {
            mInputEt.setText("");
            mContentEt.setText("");
        } else if (id == R.id.photo_fetch_ll) {
            pickPhoto();
        } else if (id == R.id.m_number_ll) {
            // useText is true here because the default set in initView also shows the duration
            // option's text. The reader and style labels use titles.
            choose("字数", DataManager.getInstance().getDurationOptions(), mNumberTv, true);
        } else if (id == R.id.m_target_ll) {
            choose("目标人群", DataManager.getInstance().getCrowdTypes(), mTargetTv, false);
        } else if (id == R.id.m_mark_ll) {
            choose("风格", DataManager.getInstance().getEmotionTypes(), mMarkTv, false);
        } else if (id == R.id.m_create_tv) {
            create();
        }
    }

    /**
     * A list dialog of the options; the chosen one is written into the label.
     */
    private void choose(String title, List<TextBean> options, TextView label, boolean useText) {
        // Builds the dialog entries from either text or title. Tapping one writes that entry into
        // the label. Dismissing the dialog leaves the label unchanged.
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = useText ? options.get(i).text : options.get(i).title;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(items, (dialog, which) -> label.setText(items[which]))
                .show();
    }

    private void pickPhoto() {
        // Without the storage permission, the user is sent to the permission request and the
        // method returns. The picker opens only on a later tap, once the permission is held.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择图片");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permissions);
            return;
        }
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        // Limits the picker to a single image.
        intent.putExtra("max_select_count", 1);
        photoLauncher.launch(intent);
    }

    private void create() {
        String topic = mInputEt.getText().toString().trim();
        // The topic is trimmed first, so a topic of only spaces also triggers the toast.
        if (StringUtil.isEmpty(topic)) {
            showToast("请输入创作主题");
            return;
        }
        // The request is built only in onGranted, after Utils.userTools allows the tool to be
        // used.
        Utils.userTools(this, new com.quanera.twe.tool.callback.ToolUseCallback() {
            @Override
            public void onGranted() {
                ParamsInfos infos = new ParamsInfos();
                infos.content = topic;
                String promptId = getIntent().getStringExtra("promptId");
                // Falls back to prompt "31" when the caller passes no "promptId" extra.
                infos.promptId = StringUtil.isEmpty(promptId) ? "31" : promptId;
                // Five conditions in a fixed order: topic, content (may be an empty string),
                // length, readers, style.
                ArrayList<String> conditions = new ArrayList<>();
                conditions.add(topic);
                conditions.add(mContentEt.getText().toString().trim());
                conditions.add(mNumberTv.getText().toString());
                conditions.add(mTargetTv.getText().toString());
                conditions.add(mMarkTv.getText().toString());
                infos.conditions = conditions;
                Intent intent = new Intent(AllCreateActivity.this, ResultShowActivity.class);
                // The screen title goes along as "from", so a custom "title" extra labels the
                // result.
                intent.putExtra("from", mTitleTv.getText().toString());
                intent.putExtra("key", "1038");
                intent.putExtra("key_index", infos);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no further refresh events reach this destroyed
        // activity.
        RxBus.get().unregister(this);
    }

    /**
     * The photo's recognized text (CropActivity) becomes the content.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        // Only "camera_sysc" is handled. The read is deferred with post so it runs after this
        // dispatch, and a missing stored text yields an empty content.
        if ("camera_sysc".equals(event.type)) {
            mContentEt.post(() -> mContentEt.setText((String) SPUtils.get(CropActivity.SP_KEY_CROP_TXT, "")));
        }
    }
}
