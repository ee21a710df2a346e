/*
 * Screen for removing watermarks from a link that delegates the work to an
 * ExtractCopyLinkFragment. initView registers the activity with RxBus, styles the bound root and
 * title views, and installs the fragment in content_fl under the tag "ExtractCopyLinkFragment". It
 * reuses a fragment already held under that tag before creating a new one labeled "去水印-链接".
 */
package com.quanera.twe.aiui.activity.tools;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.extract.AudioBaseActivity;
import com.quanera.twe.aiui.extract.ExtractCopyLinkFragment;

public class RemoveWatermarkFromLinkActivity extends AudioBaseActivity {
    /**
     * Bound by RemoveWatermarkFromLinkActivity_ViewBinding, which assigns these fields directly,
     * so they cannot be private.
     */
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    private ExtractCopyLinkFragment linkFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_watermark_from_link;
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        applyImmersionBarForView(mRootLl);
        mTitleTv.setText("视频链接去水印");
        initBackListener();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager may already hold the fragment under this tag;
        // reusing it keeps a second copy from being created.
        linkFragment = (ExtractCopyLinkFragment) fragmentManager.findFragmentByTag("ExtractCopyLinkFragment");
        if (linkFragment == null) {
            linkFragment = ExtractCopyLinkFragment.newInstance("去水印-链接");
        }
        FragmentTransaction transac = fragmentManager.beginTransaction();
        // Replacing with the same tag keeps the lookup above working the next time initView runs.
        transac.replace(R.id.content_fl, linkFragment, "ExtractCopyLinkFragment");
        transac.commit();
    }

}
