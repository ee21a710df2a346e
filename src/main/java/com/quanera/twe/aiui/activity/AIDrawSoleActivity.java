package com.quanera.twe.aiui.activity;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quanera.twe.R;
import com.quanera.twe.aiui.fragment.AiDrawTextToImageFragment;
import com.quanera.twe.aiui.fragment.AiDrawTextToImageYearEndFragment;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample;
import com.quanera.twe.network.bean.AiDrawInfo2;

import java.util.ArrayList;

/**
 * One text-to-image drawing screen. Extra "key" 0 draws "the same" as a gallery picture (extra
 * "key2", an AiDrawInfo2, fills prompt, style and size); 2 is a themed poster or wallpaper with the
 * sample prompts in "key3" and the sizes in "key4", titled by "KEY_TITLE". The title bar's right
 * button opens the prompt generator of the drawing page.
 */
public class AIDrawSoleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_draw_sole;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        int key = getIntent().getIntExtra("key", 0);
        String title = getIntent().getStringExtra("KEY_TITLE");
        setTitleText(title == null ? "画同款" : title);
        FragmentManager manager = getSupportFragmentManager();
        // The generator is asked of this screen's own drawing page only, so a drawing screen
        // below it does not open a second one.
        findViewById(R.id.m_right_tv).setOnClickListener(v -> {
            Fragment page = manager.findFragmentByTag("draw");
            RefreshEvent event = new RefreshEvent("draw_desc_generator");
            if (page instanceof AiDrawTextToImageFragment) {
                ((AiDrawTextToImageFragment) page).onRefresh(event);
            } else if (page instanceof AiDrawTextToImageYearEndFragment) {
                ((AiDrawTextToImageYearEndFragment) page).onRefresh(event);
            }
        });
        if (manager.findFragmentByTag("draw") != null) {
            return;
        }
        Fragment fragment;
        if (key == 2) {
            ArrayList<AICopyWritingStyleScaleExample.TextSamplesBean> samples = getIntent().getParcelableArrayListExtra("key3");
            ArrayList<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions = getIntent().getParcelableArrayListExtra("key4");
            fragment = AiDrawTextToImageYearEndFragment.newInstance(samples, resolutions);
        } else {
            Parcelable info = getIntent().getParcelableExtra("key2");
            fragment = AiDrawTextToImageFragment.newInstance((AiDrawInfo2) info);
        }
        manager.beginTransaction().replace(R.id.content_fl, fragment, "draw").commit();
    }
}
