/*
 * Shows the user's works list as one of two fragments, chosen by the int extra "key" on the
 * launching intent. Key 0, or a missing extra or intent, selects the subtitle-removal list, and
 * any other value selects the second-creation list. An existing fragment with the same tag is
 * reused if the fragment manager still holds one. The fragment is then placed into content_fl
 * under that tag.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.extract.AudioBaseActivity;
import com.quanera.twe.aiui.fragment.SecondCreationListFragment;
import com.quanera.twe.aiui.fragment.WorkVideoRemoveSubtitlesFragment;

public class WorkListActivity extends AudioBaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;


    private Fragment currentFragment;
    private String fragmentTag = "WorkVideoRemoveSubtitlesFragment";


    @Override
    protected void initView() {
        setupStatusBar(mRootLl);
        mTitleTv.setText("我的作品");

        Intent intent = getIntent();
        // Defaults to 0, so a missing intent or extra shows the subtitle-removal list.
        int key = 0;
        if (intent != null) {
            key = intent.getIntExtra("key", 0);
        }
        initBaseView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (key == 0) {
            fragmentTag = "WorkVideoRemoveSubtitlesFragment";
            // A fragment the manager still holds under this tag, such as one restored after
            // recreation, is reused instead of being created again.
            currentFragment = (WorkVideoRemoveSubtitlesFragment) fragmentManager.findFragmentByTag("WorkVideoRemoveSubtitlesFragment");
            if (currentFragment == null) {
                currentFragment = new WorkVideoRemoveSubtitlesFragment();
            }
        } else {
            fragmentTag = "WorkVideoSecondCreationFragment";
            currentFragment = (SecondCreationListFragment) fragmentManager.findFragmentByTag("WorkVideoSecondCreationFragment");
            if (currentFragment == null) {
                currentFragment = new SecondCreationListFragment();
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops whatever content_fl held. The tag passed here is what findFragmentByTag
        // matches on a later initView.
        fragmentTransaction.replace(R.id.content_fl, currentFragment, fragmentTag);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        // This layout must provide m_root_ll, m_title_tv and content_fl, which the bindings and
        // the transaction look up.
        return R.layout.activity_remove_watermark_from_link;
    }

}
