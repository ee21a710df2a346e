/*
 * Collects the text to rewrite, a rewrite function, a strength, a high-original toggle and
 * optional advanced settings. create() turns them into a ParamsInfos for ResultShowActivity.
 * Advanced settings come back from AdvancedSetupActivity through setupLauncher and are shown as
 * chips by showAdvancedSettings. Text can be typed, taken from an example, or replaced by a
 * photo's recognized text or a "textChange" event through onRefresh. The activity registers with
 * RxBus in initView and unregisters in onDestroy.
 */
package com.quanera.twe.aiui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSeekBar;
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
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.ArticleTypeBean;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.widget.ChineseNumberEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;

/**
 * AI original / rewrite of a text. The user types (or extracts, or photographs) a text, picks
 * how it is rewritten (the request code of ResultShowActivity: colloquial 1012, expand 1019,
 * rewrite 1020, formal 1038), the rewrite strength and, in the advanced settings, the article
 * type, reader and style; ResultShowActivity then streams the result.
 */
public class OriginalActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_right_tv)
    TextView rightTv;
    @BindView(R.id.original_extra_function)
    RecyclerView originalExtraFunction;
    @BindView(R.id.original_extra_function2)
    RecyclerView originalExtraFunction2;
    /**
     * Visible only while at least one advanced setting chip is shown. A tap clears them all.
     */
    @BindView(R.id.original_extra_del)
    ImageView mOriginalExtraDel;
    @BindView(R.id.rewrite_intensity_seek_bar)
    AppCompatSeekBar rewriteIntensitySeekBar;
    @BindView(R.id.show_rewrite_intensity)
    TextView showRewriteIntensity;
    @BindView(R.id.m_size_tv)
    TextView mSizeTv;
    @BindView(R.id.m_input_et)
    ChineseNumberEditText mInputEt;
    /**
     * Its selected state is the high-original flag that create() sends.
     */
    @BindView(R.id.m_hign_original_ll)
    FrameLayout mUnoriginalLl;
    @BindView(R.id.m_example_rv)
    RecyclerView mExampleRv;

    /**
     * Each item's id is used by create() both as the promptId and as the result screen's "key".
     */
    private DurationOptionAdapter functionAdapter;
    /**
     * Only displays the advanced settings as chips. Its selection is always reset to -1.
     */
    private DurationOptionAdapter settingAdapter;
    private ActivityResultLauncher<Intent> setupLauncher;
    private ActivityResultLauncher<Intent> photoLauncher;
    /** The advanced settings in AdvancedSetupActivity's order: subtype, reader, style. */
    private ArrayList<String> advancedSettings = new ArrayList<>();
    /**
     * Sent to AdvancedSetupActivity and read back from its result under "key_index". It starts at
     * 1 and is not sent to the result screen.
     */
    private int rangeIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_original;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        RxBus.get().register(this);
        mTitleTv.setText("AI原创");
        rightTv.setText("历史");
        int maxLength = AppConfig.getInstance().getMaxTextLength();
        mInputEt.setMaxLength(maxLength);
        mInputEt.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in step with the input, e.g. 300 characters shows "300/"
                // followed by the max length.
                mSizeTv.setText(s.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        mSizeTv.setText("0/" + maxLength);

        // List order is the display order: rewrite, expand, colloquial, formal.
        List<TextBean> functions = new ArrayList<>();
        functions.add(new TextBean(1020, "改写"));
        functions.add(new TextBean(1019, "扩写"));
        functions.add(new TextBean(1012, "口语化"));
        functions.add(new TextBean(1038, "正式"));
        functionAdapter = new DurationOptionAdapter();
        functionAdapter.setList(functions);
        functionAdapter.setOnItemClickListener((adapter, view, position) -> functionAdapter.setSelectedPosition(position));
        originalExtraFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        originalExtraFunction.setAdapter(functionAdapter);

        settingAdapter = new DurationOptionAdapter();
        originalExtraFunction2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        originalExtraFunction2.setAdapter(settingAdapter);
        // advancedSettings starts empty, so at first no chips are shown and the delete icon is
        // hidden.
        showAdvancedSettings();

        rewriteIntensitySeekBar.setMax(100);
        rewriteIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRewriteIntensity.setText("改写强度 " + progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached, so the label starts as "改写强度 50%" instead of staying
        // blank until the first drag.
        rewriteIntensitySeekBar.setProgress(50);

        List<VideoTextExampleBean> examples = ExampleDataManager.getInstance().getExampleList();
        CartoonCopySampleAdapter exampleAdapter = new CartoonCopySampleAdapter();
        exampleAdapter.setList(examples);
        exampleAdapter.setOnItemClickListener((adapter, view, position) ->
                mInputEt.setText(examples.get(position).getExample_text()));
        mExampleRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mExampleRv.setAdapter(exampleAdapter);

        setupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only RESULT_OK with data is used. A missing list keeps the current settings, and a
            // missing "key_index" keeps the current rangeIndex.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                ArrayList<String> list = result.getData().getStringArrayListExtra("key");
                if (list != null) {
                    advancedSettings = list;
                }
                rangeIndex = result.getData().getIntExtra("key_index", rangeIndex);
                showAdvancedSettings();
            }
        });
        photoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only the picker's result code 19901026 with data is handled. The first image goes to
            // CropActivity.
            if (result.getResultCode() == 19901026 && result.getData() != null) {
                ArrayList<Media> list = result.getData().getParcelableArrayListExtra("select_result");
                if (list != null && !list.isEmpty()) {
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("imagePath", list.get(0).path);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Blank entries get no chip, and chip ids count only the kept entries. ["文章", "", "幽默"] gives
     * chips 0 "文章" and 1 "幽默". Blank entries still go into the conditions in create().
     */
    private void showAdvancedSettings() {
        List<TextBean> chips = new ArrayList<>();
        for (String setting : advancedSettings) {
            if (StringUtil.isNotEmpty(setting)) {
                chips.add(new TextBean(chips.size(), setting));
            }
        }
        settingAdapter.setList(chips);
        settingAdapter.setSelectedPosition(-1);
        mOriginalExtraDel.setVisibility(chips.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_right_tv) {
            startActivity(new Intent(this, HistoryRecordsActivity.class));
        } else if (id == R.id.original_extra_del) {
            // A fresh empty list replaces the old one, so create() then sends only the strength
            // and the flag.
            advancedSettings = new ArrayList<>();
            showAdvancedSettings();
        } else if (id == R.id.m_hign_original_ll) {
            // Each tap flips the high-original flag.
            mUnoriginalLl.setSelected(!mUnoriginalLl.isSelected());
        } else if (id == R.id.m_delete_ll) {
            mInputEt.setText("");
        } else if (id == R.id.m_ai_original_tv) {
            create();
        } else if (id == R.id.photo_fetch_ll) {
            pickPhoto();
        } else if (id == R.id.advanced_setup_tv) {
            openAdvancedSetup();
        } else if (id == R.id.copy_extraction_ll) {
            Intent intent = new Intent(this, ExtractCopyActivity.class);
            // Opens copy extraction with "key" 0.
            intent.putExtra("key", 0);
            startActivity(intent);
        }
    }

    /**
     * Sends the option lists under "styLe", "reader" and "articleType", plus the current
     * rangeIndex. The settings come back to setupLauncher.
     */
    private void openAdvancedSetup() {
        ArrayList<ArticleTypeBean> types = new ArrayList<>();
        types.add(new ArticleTypeBean("通用", Arrays.asList("文章", "短视频文案", "演讲稿")));
        types.add(new ArticleTypeBean("营销", Arrays.asList("种草文案", "产品介绍", "活动推广")));
        types.add(new ArticleTypeBean("故事", Arrays.asList("小说", "散文", "寓言")));
        Intent intent = new Intent(this, AdvancedSetupActivity.class);
        intent.putStringArrayListExtra("styLe", new ArrayList<>(Arrays.asList("幽默", "严肃", "温暖", "激昂", "平实", "文艺")));
        intent.putStringArrayListExtra("reader", new ArrayList<>(Arrays.asList("大众", "学生", "上班族", "宝妈", "老年人", "专业人士")));
        intent.putParcelableArrayListExtra("articleType", types);
        intent.putExtra("key_index", rangeIndex);
        setupLauncher.launch(intent);
    }

    private void pickPhoto() {
        // Without the storage permission, the user is sent to the permission request and the
        // method returns. The picker opens only on a later tap.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于选择图片");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            com.quanera.twe.utils.Utils.goPermission(this, reasons, permissions);
            return;
        }
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        photoLauncher.launch(intent);
    }

    private void create() {
        String text = mInputEt.getText().toString().trim();
        // The text is trimmed first, so input of only spaces also triggers the toast.
        if (StringUtil.isEmpty(text)) {
            showToast("请输入需要原创的文案");
            return;
        }
        TextBean function = functionAdapter.getSelectedItem();
        ParamsInfos infos = new ParamsInfos();
        infos.content = text;
        infos.promptId = String.valueOf(function.id);
        // Copies advancedSettings so the two values added next do not change it. Settings ["文章",
        // "学生", "幽默"], strength 50 and the flag on give ["文章", "学生", "幽默", "50", "高原创"]. With the
        // flag off, the last entry is "".
        ArrayList<String> conditions = new ArrayList<>(advancedSettings);
        conditions.add(String.valueOf(rewriteIntensitySeekBar.getProgress()));
        conditions.add(mUnoriginalLl.isSelected() ? "高原创" : "");
        infos.conditions = conditions;
        Intent intent = new Intent(this, ResultShowActivity.class);
        // The label joins the function title to the screen name, e.g. "AI原创-改写".
        intent.putExtra("from", "AI原创-" + function.title);
        intent.putExtra("key", String.valueOf(function.id));
        intent.putExtra("key_index", infos);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no further refresh events reach this destroyed
        // activity.
        RxBus.get().unregister(this);
    }

    /**
     * The photo's recognized text (CropActivity) replaces the input.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        if ("camera_sysc".equals(event.type)) {
            // CropActivity stores the text right after posting, so it is read on the next turn.
            mInputEt.post(() -> mInputEt.setText((String) SPUtils.get(CropActivity.SP_KEY_CROP_TXT, "")));
        } else if ("textChange".equals(event.type)) {
            // A "textChange" event carries its text directly and replaces the input at once.
            mInputEt.setText(event.getContent());
        }
    }
}
