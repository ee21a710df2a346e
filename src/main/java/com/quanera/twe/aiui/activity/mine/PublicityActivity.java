/*
 * Shows a fixed page with the status bar adjusted for its root layout and the title "算法备案公示", and
 * closes when the back icon is tapped.
 */
package com.quanera.twe.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.utils.Utils;

public class PublicityActivity extends BaseActivity {

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        mTitleTv.setText("算法备案公示");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publicity;
    }


    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        // Only the back icon is bound to this handler, so any other id does nothing.
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
