/*
 * Shows a screen titled "电脑版" with a fixed PC label and the string returned by ServerConfig's
 * getApiSecret, plus a button that copies that string to the clipboard. The views and click
 * handlers are wired by hand with findViewById in initView rather than through bindings.
 */
package com.quanera.twe.aiui.activity;

import android.view.View;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.ServerConfig;

public class PCActivity extends BaseActivity {

    TextView pcNameTv;

    TextView linkTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc;
    }

    TextView copyLinkTv;

    private void onCopyLinkClicked(View view) {
        // Copies whatever linkTv shows at click time, which initView sets from ServerConfig.
        ClipboardHelper.getInstance().copyText(this, linkTv.getText().toString());
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        findViewById(R.id.m_back_iv).setOnClickListener(v -> onBackClicked(v));
        TextView tvTitle = findViewById(R.id.m_title_tv);

        tvTitle.setText("电脑版");
        pcNameTv = findViewById(R.id.pc_name_tv);
        linkTv = findViewById(R.id.link_tv);
        linkTv.setText(ServerConfig.getInstance().getApiSecret());
        pcNameTv.setText("PC电脑端");
        copyLinkTv = findViewById(R.id.copy_link_tv);
        copyLinkTv.setOnClickListener(v -> onCopyLinkClicked(v));

    }
}
