/*
 * Screen where the user enters a title and body text, can fill both from example entries, picks a
 * duration option, and then hands these to a confirmation screen. The maximum text length is read
 * once in the constructor, and initView uses it both as the input limit and in the live character
 * counter. initView also sets up the two horizontal lists and the clear and generate buttons. The
 * generate action runs through Utils.userTools; its callback builds a ParamsInfos and launches
 * GalleryFilmConfirmationActivity through the result launcher. When that screen returns RESULT_OK,
 * its data becomes this activity's result and the activity finishes.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonCopySampleAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.AICopyGenerationBinding;

import java.util.ArrayList;
import java.util.List;

public class AICopyGenerationActivity extends BaseVBActivity<AICopyGenerationBinding> {


    /**
     * Caps the content field and sets the counter's denominator; if the config gives 300, an empty
     * field shows "0/300".
     */
    private int maxLength;
    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so initView
     * has to run early enough for this launcher to be usable.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    /**
     * The same list is given to sampleAdapter, and the click handler indexes it by position, so
     * both must hold the same entries.
     */
    private List<VideoTextExampleBean> exampleList;
    CartoonCopySampleAdapter sampleAdapter;


    private DurationOptionAdapter textAdapter;
    private List<TextBean> textList;

    public AICopyGenerationActivity() {

        maxLength = AppConfig.getInstance().getMaxTextLength();
    }


    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void initView() {
        applyImmersionBarForView(getViewBinding().titleBar.getRoot());
        getViewBinding().titleBar.titleText.setText("AI文案生成");
        getViewBinding().countText.setText("0/" + maxLength);
        getViewBinding().contentEdit.setMaxLength(maxLength);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK is passed back; any other result leaves the user on this screen
                // with their input intact.
                if (result.getResultCode() == RESULT_OK) {
                    setResult(RESULT_OK, result.getData());
                    finish();
                }
            }
        });
        getViewBinding().contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the callback arguments; with 12 characters and
                // a limit of 300 the counter shows "12/300".
                int count = getViewBinding().contentEdit.getText().toString().length();
                getViewBinding().countText.setText(count + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // onEditTouch returns false, so the field still receives the touch for cursor placement
        // and its own scrolling.
        getViewBinding().contentEdit.setOnTouchListener(this::onEditTouch);
        exampleList = ExampleDataManager.getInstance().getExampleList();
        sampleAdapter = new CartoonCopySampleAdapter();
        sampleAdapter.setList(exampleList);
        sampleAdapter.setOnItemClickListener(this::onExampleItemClick);
        getViewBinding().sampleRecycler.setAdapter(sampleAdapter);
        getViewBinding().sampleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textList = DataManager.getInstance().getDurationOptions();
        textAdapter = new DurationOptionAdapter();
        textAdapter.setList(textList);
        // A tap only moves the adapter's selection; onGenerateClick reads it later.
        textAdapter.setOnItemClickListener(this::onSampleItemClick);
        getViewBinding().textSamples.setAdapter(textAdapter);
        getViewBinding().textSamples.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bindListeners();
    }

    // Lets the content field scroll inside the scrolling parent until the finger is lifted.
    private boolean onEditTouch(View view, MotionEvent motionEvent) {
        // The parent is blocked from intercepting only when the content can scroll; otherwise the
        // page scrolls as usual.
        if (Utils.canVerticalScroll(getViewBinding().contentEdit)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Interception is allowed again when the finger lifts, so the next gesture starts
                // fresh.
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private void onExampleItemClick(BaseQuickAdapter adapter, View view, int i) {
        VideoTextExampleBean data = exampleList.get(i);
        // Both fields are overwritten, and setting the content also fires the text watcher, so the
        // counter follows the new text.
        getViewBinding().titleEdit.setText(data.getTitle());
        getViewBinding().contentEdit.setText(data.getExample_text());
    }

    private void onClearClick(View view) {
        // Setting empty text fires the watcher, which resets the counter to zero over the limit.
        getViewBinding().contentEdit.setText("");
    }

    private void onGenerateClick(View view) {
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onToolUse() {
                // The payload is built inside the callback, so it holds the field contents at the
                // moment Utils.userTools calls onToolUse.
                ParamsInfos infos = new ParamsInfos();
                infos.content = "";
                infos.promptId = "376";
                // The order is title at index 0, content at 1 and the selected duration text at 2.
                ArrayList<String> conditions = new ArrayList<>();
                conditions.add(getViewBinding().titleEdit.getText().toString());
                conditions.add(getViewBinding().contentEdit.getText().toString());
                conditions.add(textAdapter.getSelectedItem().text);
                infos.conditions = conditions;
                Intent intent = new Intent(AICopyGenerationActivity.this, GalleryFilmConfirmationActivity.class);
                intent.putExtra("key", "1038");
                intent.putExtra("key_index", infos);
                intent.putExtra("key_type", "小说漫画-AI写文案");
                // Launching through activityLauncher routes the confirmation screen's result back
                // to the callback registered in initView.
                activityLauncher.launch(intent);
                // This runs right after the launch, before the confirmation screen returns any
                // result.
                Utils.toolUsedSuccessfully();
            }
        });
    }

    private void bindListeners() {
        getViewBinding().clearButton.setOnClickListener(this::onClearClick);
        getViewBinding().generateButton.setOnClickListener(this::onGenerateClick);
    }

    private void onSampleItemClick(BaseQuickAdapter adapter, View view, int i) {
        textAdapter.setSelectedPosition(i);
    }


}
