/*
 * Lets the user write the copy for a marketing video and hands it back to the caller. The caller's
 * "key" extra names a category, which picks the sort id used to open Create2Activity for
 * AI-written copy. Confirming returns the typed text as the "key" extra with RESULT_OK. Text can
 * also come back from Create2Activity through textPickerLauncher, or arrive in an RxBus "refresh"
 * event of type "textChange". Labels for the current anchor, the video ratio and the background
 * music are read from singletons in initView, and are reloaded when a matching refresh event
 * arrives between RxBus registration in initView and unregistration in onDestroy.
 */
package com.quanera.twe.aiui.activity.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.activity.main.Create2Activity;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.ExampleBean;
import com.quanera.twe.network.bean.SortInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.CreaterForMarketBinding;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.Serializable;
import java.util.List;

public class CreateForMarketActivity extends BaseVBActivity<CreaterForMarketBinding> {
    private String copywritingType;
    private String sortId;
    /**
     * Read once in the constructor. It serves both as the input's maximum length and as the
     * denominator of the counter label.
     */
    private int maxTextLength;
    /**
     * Assigned in initView. openCreateActivity launches through it, so the AI-generate click works
     * only after initView has run.
     */
    private ActivityResultLauncher<Intent> textPickerLauncher;


    public CreateForMarketActivity() {
        maxTextLength = AppConfig.getInstance().getMaxTextLength();
    }

    /**
     * Takes the current anchor's name, looks that anchor up again with findByName, and shows the
     * found record's name in dubbingTv. If the current anchor, its data or its nested anchor is
     * null, the label keeps its previous text.
     */
    @SuppressLint("SetTextI18n")
    private void loadAnchorName() {
        AnchorData anchorData = AnchorManager.getInstance().getCurrentAnchor();
        if (anchorData != null && anchorData.getData() != null && anchorData.getData().getAnchor() != null) {
            String name = anchorData.getData().getAnchor().getName();
            AnchorData anchorData2 = AnchorManager.getInstance().findByName(name);
            getBinding().dubbingTv.setText(anchorData2.getData().getAnchor().getName());
        }

    }

    /**
     * Sends the input text back as the "key" extra with RESULT_OK and closes the screen. On empty
     * input it shows a toast and the screen stays open.
     */
    private void confirmText(View view) {
        String spokenText = getBinding().inputEt.getText().toString();

        if (StringUtil.isEmpty(spokenText)) {
            showToast("请输入文案");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("key", spokenText);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 更新textNumTv中输入框的文本长度
     */
    private void updateCharCount() {
        // Skips the update while the binding is not available, because the text watcher can call
        // this at any time.
        if (getBinding() == null) {
            return;
        }
        int len = getBinding().inputEt.getText().toString().length();
        // For example, 12 characters with a maximum of 500 give "12/500".
        getBinding().textNumTv.setText(len + "/" + maxTextLength);
    }

    private void openVideoSetting(View view) {
        Intent intent = new Intent(this, VideoSettingActivity.class);
        startActivity(intent);
    }

    private void bindClickListeners() {
        getBinding().delTv.setOnClickListener(this::clearText);
        getBinding().aiGenerateTv.setOnClickListener(this::openSortedCreate);
        getBinding().selectDubbingLl.setOnClickListener(this::openDubbingSelect);
        getBinding().audioLl.setOnClickListener(this::openBgmSelect);
        getBinding().videoLl.setOnClickListener(this::openVideoSetting);
        getBinding().tvApply.setOnClickListener(this::confirmText);
    }

    /**
     * While the input can scroll vertically, asks the parent not to intercept touches, so a drag
     * scrolls the text and not the surrounding layout. On ACTION_UP the request is released so the
     * parent handles later gestures. Returning false still lets the EditText process the event
     * itself.
     */
    private boolean handleEditTouch(View v, MotionEvent event) {
        if (Utils.canVerticalScroll(getBinding().inputEt)) {
            //输入框能滚动显示内容时
            //告诉父级布局不拦截我的事件
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }


    private void openBgmSelect(View view) {
        Intent intent = new Intent(this, SelectBgmActivity.class);
        startActivity(intent);
    }

    private void openDubbingSelect(View view) {
        Intent intent = new Intent(this, SelectDubbingActivity.class);
        startActivity(intent);
    }


    /**
     * Fills the Create2Activity intent from the SortInfo stored for sortId: title, promptId,
     * creaters, and examples only when that list is non-null. It adds the isShowPlate flag and a
     * fixed "from" label, then records an enter event. Launching through textPickerLauncher sends
     * the chosen text to the result callback set up in initView.
     */
    private void openCreateActivity(String sortId, boolean isShowPlate) {
        Intent intent = new Intent();
        SortInfo sortInfo = ExampleDataManager.getInstance().getSortInfo(sortId);
        intent.setClass(this, Create2Activity.class);
        intent.putExtra("title", sortInfo.title);
        intent.putExtra("promptId", sortInfo.promptId);
        intent.putExtra("isShowPlate", isShowPlate);
        intent.putExtra("creaters", (Serializable) sortInfo.creaters);
        intent.putExtra("from", "营销推文-AI写文案");
        List<ExampleBean> list = sortInfo.example;
        if (list != null) {
            intent.putExtra("examples", (Serializable) list);
        }
        UmengUtil.enterEvent("营销推文", sortInfo.title);
        // A copy of the built intent is what gets launched.
        textPickerLauncher.launch(new Intent(intent));
    }


    /**
     * The stored position must be a valid index into the ratio option list, since its title is
     * read directly.
     */
    private void loadVideoRadioTitle() {
        List<TextBean> ratioOptions = DataManager.getInstance().getRatioOptions();
        int position = CommonSetting.instance().getVideoRadioPosition();
        String selectTitle = ratioOptions.get(position).title;
        getBinding().videoTv.setText(selectTitle);
    }

    private void loadBackgroundMusic() {
        String musicName = CommonSetting.instance().getBackgroundMusicName();
        // Shows "无" when no music name is stored, or when background music is switched off even
        // though a name remains.
        if (StringUtil.isEmpty(musicName) || !CommonSetting.instance().getIsBackgroundMusic()) {
            musicName = "无";
        }
        getBinding().audioTv.setText(musicName);
    }

    // 设置输入框的文案
    private void setContentText(String contentText) {
        getBinding().inputEt.setText(contentText);
    }

    private void openSortedCreate(View view) {
        openCreateActivity(sortId, false);
    }


    private void clearText(View v) {
        getBinding().inputEt.setText("");
    }

    /**
     * Sets up the title, RxBus registration and length limit, then reads the category and
     * registers the result launcher before bindClickListeners. That order means textPickerLauncher
     * exists before the AI-generate button can use it. The labels are loaded last.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().includeTitle.rootLayout);
        getBinding().includeTitle.titleTv.setText("视频文案");
        RxBus.get().register(this);

        getBinding().textNumTv.setText("0/" + maxTextLength);
        // The counter starts at "0/max", and the input is capped at the same maximum.
        getBinding().inputEt.setMaxLength(maxTextLength);

        // 获取传递过来的category
        Intent intent = getIntent();
        // The switch below maps each of the five listed categories to its sort id. Any other
        // category leaves sortId unset, and that value is then passed to getSortInfo when AI
        // generation is tapped.
        copywritingType = intent.getStringExtra("key");

        // 根据category,设置对应的文案类型
        switch (copywritingType) {
            case "情感语录":
                sortId = "11463";
                break;
            case "励志鸡汤":
                sortId = "11466";
                break;
            case "知识科普":
                sortId = "11465";
                break;
            case "书单带货":
                sortId = "11462";
                break;
            case "儿童绘本":
                sortId = "11464";
                break;
            default:
                break;
        }

        // 选择提取的文案
        textPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a RESULT_OK result changes the input. If that result carries no data,
                // contentTxt stays null and the input is set with null.
                if (result.getResultCode() == RESULT_OK) {
                    String contentTxt = null;
                    ActivityResult activityResult = result;
                    Intent data;
                    if (activityResult.getData() != null) {
                        data = activityResult.getData();  // 获取选中的文案
                        contentTxt = data.getStringExtra("key");
                    }
                    getBinding().inputEt.setText(contentTxt);
                }
            }
        });

        // 获取输入框的文案,更新字符长度
        getBinding().inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic setText from the result callback,
                // clearText and refresh events, so the counter stays in step.
                updateCharCount();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 输入框可滚动时不让父布局拦截触摸事件
        getBinding().inputEt.setOnTouchListener((v, event) -> handleEditTouch(v, event));

        bindClickListeners();

        // 获取当前选择的关联播主
        loadAnchorName();

        // 获取视频比例选择结果
        loadVideoRadioTitle();

        // 获取背景音乐
        loadBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Dispatches on the event type: "anchor", "music" and "srt" reload the anchor, music and video
     * ratio labels, and "textChange" replaces the input text. Any other type is ignored.
     */
    @Subscribe(tags = {@Tag(value = "refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refreshEvent) {
        String action = refreshEvent.type;
        if ("anchor".equals(action)) {
            loadAnchorName();
        } else if ("music".equals(action)) {
            loadBackgroundMusic();
        } else if ("srt".equals(action)) {
            loadVideoRadioTitle();
        }else if("textChange".equals(action)){
            setContentText(refreshEvent.getContent());
        }
    }
}
