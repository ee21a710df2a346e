/*
 * Lets the user edit a piece of copy, starting from the text passed in the "key" extra. The input
 * is limited to the configured maximum, with a live "length/max" counter, and confirming returns
 * the text as "key" with RESULT_OK. Two extract buttons open ExtractCopyActivity with type 0 or 1.
 * Extracted text does not come back as an activity result; it arrives through an RxBus "refresh"
 * event of type "textChange", which replaces the input. Events are received from registration in
 * initView until onDestroy.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.viewbinding.EditeTextBinding;
import com.hwangjr.rxbus.RxBus;

public class EditeTextActivity extends BaseVBActivity<EditeTextBinding> {
    private String initialText;
    /**
     * Set in the constructor and read again in initView just before bindClickListeners, so the
     * filter and counter use the value current at that moment.
     */
    int maxLength;

    public EditeTextActivity() {
        maxLength = AppConfig.getInstance().getMaxTextLength();
    }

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

    private void onExtractOneClick(View view) {
        openExtractCopy(0);
    }

    private void bindClickListeners() {
        getBinding().clearTv.setOnClickListener(this::clearText);
        getBinding().confirmTv.setOnClickListener(this::confirmText);
        // LengthFilter cuts typed or pasted text beyond maxLength. Because the filter is installed
        // before initView sets the initial text, over-long initial text is cut as well.
        getBinding().inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        getBinding().inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = getBinding().inputEt.getText().toString().length();
                getBinding().textNumTv.setText(len + "/" + maxLength);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBinding().extractOneTv.setOnClickListener(this::onExtractOneClick);
        getBinding().extractTwoTv.setOnClickListener(this::onExtractTwoClick);
    }

    private void clearText(View v) {
        getBinding().inputEt.setText("");
    }

    private void onExtractTwoClick(View view) {
        openExtractCopy(1);
    }

    /**
     * The type is passed as an int "key" extra. The screen is started with startActivity and not
     * for a result, so any text returns only through the refresh event.
     */
    private void openExtractCopy(int type) {
        Intent intent = new Intent(this, ExtractCopyActivity.class);
        intent.putExtra("key", type);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().includeTitle.rootLayout);
        RxBus.get().register(this);
        Intent intent = getIntent();
        initialText = intent.getStringExtra("key");
        getBinding().includeTitle.titleTv.setText("编辑文案");
        maxLength = AppConfig.getInstance().getMaxTextLength();
        bindClickListeners();
        // When there is no initial text, the input stays empty and the counter keeps its layout
        // default.
        if (StringUtil.isNotEmpty(initialText)) {
            getBinding().inputEt.setText(initialText);
            getBinding().textNumTv.setText(getBinding().inputEt.getText().length() + "/" + maxLength);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag(value = "refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refreshEvent) {
        String action = refreshEvent.type;
        // Only "textChange" is handled. Any other refresh type leaves this screen unchanged.
        if (action.equals("textChange")) {
            getBinding().inputEt.setText(refreshEvent.getContent());
        }
    }
}
