/*
 * Opens a chat with one assistant tool: start() packs the title and the ToolsBean into the intent,
 * and initView reads them back and places a single ChatFragment in content_fl.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.fragment.ChatFragment;
import com.quanera.twe.network.bean.ToolsBean;

/**
 * A chat with one AI assistant tool (extra "TEXT", a ToolsBean; title in extra "TITLE"), hosted
 * in a ChatFragment.
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    public static void start(Context context, String title, ToolsBean tool) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TEXT", tool);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        String title = getIntent().getStringExtra("TITLE");
        ToolsBean tool = (ToolsBean) getIntent().getSerializableExtra("TEXT");
        // A missing title falls back to the generic chat title, but the fragment below still
        // receives the raw value, which may be null.
        setTitleText(title == null ? "AI智能对话" : title);
        FragmentManager manager = getSupportFragmentManager();
        // On recreation the fragment manager restores the tagged fragment itself, so this check
        // keeps a second ChatFragment from being added on top.
        if (manager.findFragmentByTag("ChatFragment") == null) {
            manager.beginTransaction()
                    .replace(R.id.content_fl, ChatFragment.newInstance(title, "", tool), "ChatFragment")
                    .commit();
        }
    }
}
