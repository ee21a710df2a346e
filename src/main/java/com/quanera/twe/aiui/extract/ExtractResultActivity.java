/*
 * Takes the text from the Intent built by start, shows it in an editable field, and routes the
 * back, copy and use ids in onClick. Whatever the user has edited is what gets copied or sent.
 */
package com.quanera.twe.aiui.extract;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.StringUtil;

import butterknife.BindView;

/**
 * Shows extracted copy for editing. "Copy" puts it on the clipboard; "use" sends it to the
 * screen that asked for it (RxBus "refresh", type "textChange") and closes.
 */
public class ExtractResultActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_result_et)
    EditText mResultEt;

    /**
     * Both extras are written, but initView reads only the key extra and sets a fixed title.
     */
    public static void start(Context context, String title, String text) {
        Intent intent = new Intent(context, ExtractResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("key", text);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_result;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        mTitleTv.setText("提取结果");
        mResultEt.setText(getIntent().getStringExtra("key"));
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_copy_tv) {
            // Reads the field at click time, so the copy includes the user's edits.
            ClipboardHelper.getInstance().copyText(this, mResultEt.getText().toString());
        } else if (id == R.id.m_extract_tv) {
            String text = mResultEt.getText().toString();
            // Empty text is refused here, so this screen never posts an empty textChange event.
            if (StringUtil.isEmpty(text)) {
                showToast("文案为空");
                return;
            }
            RefreshEvent event = new RefreshEvent("textChange");
            event.setContent(text);
            // Posted before finish, so the event is already out by the time this screen closes.
            RxBus.get().post("refresh", event);
            finish();
        }
    }
}
