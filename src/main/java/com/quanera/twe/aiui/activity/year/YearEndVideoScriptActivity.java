/*
 * Collects a topic text plus one choice from each of two option lists, then sends them to
 * GalleryFilmConfirmationActivity as a ParamsInfos bound to a fixed prompt id. initView sets up
 * the live character counter, fills both DurationOptionAdapter lists from DataManager, and
 * registers with RxBus, which onDestroy undoes. Picking the grid entry with id -999 attaches a
 * footer holding its own 20-character input, and picking any other grid entry detaches it. When
 * generating, the footer text replaces the grid title. Generation runs only after Utils.userTools
 * grants it, and only when the topic text is non-empty.
 */
package com.quanera.twe.aiui.activity.year;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.viewbinding.ActivityYearEndVideoScriptBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.ChineseNumberEditText;
import com.quanera.twe.event.RefreshEvent;
import common.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 新年视频脚本生成页面
 */
public class YearEndVideoScriptActivity extends BaseVBActivity<ActivityYearEndVideoScriptBinding> {

    /**
     * 最大字数限制
     */
    private int maxLength = 500;
    /**
     * 结果启动器
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * 横向列表适配器
     */
    private DurationOptionAdapter rowAdapter;

    /**
     * 网格列表数据
     */
    private List<TextBean> gridOptions;
    /**
     * 网格列表适配器
     */
    private DurationOptionAdapter gridAdapter;

    /**
     * 横向列表数据
     */
    private List<TextBean> rowOptions;
    /**
     * 自定义输入的尾部视图
     */
    private View footerView;
    /**
     * 尾部视图中的输入框
     */
    private ChineseNumberEditText footerInput;
    /**
     * 尾部视图中的字数显示
     */
    private TextView footerCounter;

    /**
     * 编辑监听器
     */
    private ChineseNumberEditText.OnEditListener footerEditListener;

    /**
     * 初始化视图和数据
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        // This registration pairs with the unregister in onDestroy, so onRefresh stops receiving
        // "refresh" events once the activity is destroyed.
        RxBus.get().register(this);
        setTitleText("视频脚本");
        Intent intent = getIntent();
        // A non-empty "key" extra overrides the default title set just above; a missing intent or
        // an empty extra keeps "视频脚本".
        if (null != intent) {
            String key = intent.getStringExtra("key");
            if (StringUtil.isNotEmpty(key)) {
                getBinding().titleBar.titleText.setText(key);
            }
        }
        // The counter and the editor cap both read maxLength, so the starting "0/500" matches
        // the real limit.
        getBinding().counterText.setText("0/" + maxLength);
        getBinding().editText.setMaxLength(maxLength);

        // The launcher has to be registered here, before the activity reaches STARTED, because
        // registerForActivityResult throws if called later. startScriptGeneration launches through
        // this instance.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
            }
        });

        getBinding().editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads the whole current text rather than count, which is only the
                // size of the changed span; for example, pasting 3 characters into 10 shows
                // 13/500, not 3/500.
                int length = getBinding().editText.getText().toString().length();
                getBinding().counterText.setText(length + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener delegates to onEditTouch so the editor can scroll its own text inside a
        // scrolling parent.
        getBinding().editText.setOnTouchListener((v, event) -> onEditTouch(v, event));
        // The grid shows crowd types four per row, and its selection supplies parameter3 (or the
        // footer text for the -999 entry).
        gridOptions = DataManager.getInstance().getCrowdTypes();
        gridAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select5);
        gridAdapter.setNewData(gridOptions);
        gridAdapter.setOnItemClickListener((adapter, view, position) -> onDurationItemClick(adapter, view, position));
        getBinding().durationRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        getBinding().durationRecycler.setAdapter(gridAdapter);

        // The horizontal row shows duration options, and its selected title supplies parameter2.
        rowOptions = DataManager.getInstance().getDurationOptions();
        rowAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select4);
        rowAdapter.setNewData(rowOptions);
        rowAdapter.setOnItemClickListener((adapter, view, position) -> onStyleItemClick(adapter, view, position));
        getBinding().styleRecycler.setAdapter(rowAdapter);
        getBinding().styleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        bindClickListeners();
    }

    /**
     * 处理横向列表项点击事件，选中该项
     * @param adapter 适配器
     * @param view 视图
     * @param position 位置
     */
    private void onStyleItemClick(BaseQuickAdapter adapter, View view, int position) {
        rowAdapter.setSelectedPosition(position);
    }

    /**
     * 处理网格列表项点击事件；选中自定义项（id 为 -999）时添加带输入框的尾部视图，否则移除
     */
    private void onDurationItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection is recorded before the footer is toggled, so getSelectedItem in
        // startScriptGeneration reflects this tap.
        TextBean item = gridAdapter.getItem(position);
        gridAdapter.setSelectedPosition(position);
        LogUtil.d("position = " + position + ";" + gridAdapter.getItemCount());
        if (item.id == -999) {
            // The null check stops repeated taps on the custom entry from adding a second footer.
            if (null == footerView) {
                footerView = LayoutInflater.from(this).inflate(R.layout.item_footer_layout, getBinding().durationRecycler, false);
                footerInput = (ChineseNumberEditText) footerView.findViewById(R.id.footer_input_et);
                footerCounter = (TextView) footerView.findViewById(R.id.footer_size_tv);
                footerEditListener = count -> updateCounter(count);
                footerInput.setOnEditListener(footerEditListener);
                // Custom text is capped at 20 characters, matching the "/20" that updateCounter
                // displays.
                footerInput.setMaxLength(20);
                adapter.addFooterView(footerView);
            }
        } else {
            if (null != footerView) {
                // Detaching also drops the listener and all three footer references, so the next
                // -999 tap inflates a fresh footer with empty input and the earlier custom text is
                // lost.
                adapter.removeFooterView(footerView);
                footerInput.setOnEditListener(null);
                footerView = null;
                footerInput = null;
                footerCounter = null;
            }
        }
    }

    /**
     * 开始生成脚本
     *
     * @param promptId 提示ID
     */
    private void startScriptGeneration(final String promptId) {
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                // The topic is read only after access is granted; empty text stops here with a
                // toast, and nothing is launched.
                String content = getBinding().editText.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    showToast("请输入主题");
                    return;
                }
                TextBean selected = rowAdapter.getSelectedItem();
                TextBean selected1 = gridAdapter.getSelectedItem();
                String selContent = selected1.title;
                // The custom text replaces the grid title and may be an empty string. footerInput is
                // non-null only while the custom entry is selected.
                if (selected1.id == -999) {
                    String inputContent = footerInput.getText().toString();
                    selContent = inputContent;
                }
                // content is left empty; the real inputs travel in conditionsMap as parameter1
                // (topic), parameter2 (row title) and parameter3 (grid title or custom text).
                ParamsInfos paramsInfos = new ParamsInfos();
                paramsInfos.content = "";
                paramsInfos.promptId = promptId;
                HashMap<String, String> conditionsMap = new HashMap<>();
                conditionsMap.put("parameter1", content);
                conditionsMap.put("parameter2", selected.title);
                conditionsMap.put("parameter3", selContent);
                paramsInfos.conditionsMap = conditionsMap;
                Intent intent = new Intent(YearEndVideoScriptActivity.this, GalleryFilmConfirmationActivity.class);
                intent.putExtra("key", "1038");
                intent.putExtra("key_index", paramsInfos);
                intent.putExtra("key_type", "视频脚本");
                // Launched through resultLauncher so the result comes back to the callback registered
                // in initView.
                resultLauncher.launch(intent);
            }
        });
    }

    /**
     * 更新计数显示
     * @param count 当前字符数
     */
    private void updateCounter(int count) {
        // count comes from the footer's edit listener; footerCounter exists only while the footer is
        // attached.
        footerCounter.setText(count + "/20");
    }

    /**
     * 编辑框触摸事件处理，解决滚动冲突
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        // The editor claims the gesture only when it can scroll vertically itself, and hands it
        // back on ACTION_UP so the parent can intercept later gestures. Returning false keeps the
        // normal EditText touch handling.
        if (Utils.canVerticalScroll(getBinding().editText)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private void bindClickListeners() {
        getBinding().clearButton.setOnClickListener(view -> onClearClick(view));
        getBinding().generateButton.setOnClickListener(view -> onGenerateClick(view));
    }

    private void onClearClick(View view) {
        // Setting empty text fires the text watcher, so the counter drops back to 0/500.
        getBinding().editText.setText("");
    }

    private void onGenerateClick(View view) {
        // "11392" becomes ParamsInfos.promptId for every generation started from this screen.
        startScriptGeneration("11392");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the register in initView, so the bus no longer delivers to this destroyed
        // activity.
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("refresh")
            }, thread = EventThread.MAIN_THREAD
    )

    public void onRefresh(RefreshEvent event) {
        String type = event.type;
    }
}
