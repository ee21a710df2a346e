package com.quanera.twe.aiui.activity;

import com.quanera.twe.R;
import com.quanera.twe.aiui.fragment.MaterialListFragment;
import com.quanera.twe.viewbinding.ActivityLocalMaterialBinding;

/**
 * Library of common video materials. The material the user applies comes back with RESULT_OK as
 * a Serializable DBMaterialBean under "key".
 */
public class LocalMaterialActivity extends BaseVBActivity<ActivityLocalMaterialBinding> {

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText("视频素材");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MaterialListFragment.newInstance(null))
                .commit();
    }
}
