package com.quanera.twe.aiui.extract;

import android.view.View;

import com.quanera.twe.aiui.activity.BaseActivity;

/**
 * ButterKnife base of the extract and works screens: a layout with a title bar (m_root_ll,
 * m_back_iv, m_title_tv) whose content is one fragment in content_fl.
 */
public abstract class AudioBaseActivity extends BaseActivity {

    /** Lays the title bar out below the status bar. */
    protected void setupStatusBar(View titleRoot) {
        applyImmersionBarForView(titleRoot);
    }

    /** Wires the title bar's back button. */
    protected void initBaseView() {
        initBackListener();
    }
}
