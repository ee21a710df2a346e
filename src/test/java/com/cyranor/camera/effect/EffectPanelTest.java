package com.cyranor.camera.effect;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.camera.activity.CameraActivity;
import com.cyranor.camera.fragment.CameraPreviewFragment;
import com.cyranor.cameralibrary.R;
import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import camera.control.CameraConfig;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The camera screen's effect panel. "美化" opens it on beauty, "特效" on effects;
 * a filter, a beauty value or the collage chosen there is what the pipeline reads (CameraConfig).
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelTest {

    @Test
    public void choicesInThePanelReachThePipelineSettings() throws Exception {
        Phone.grantAll();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
        settle(300);
        CameraPreviewFragment fragment = (CameraPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        CameraConfig config = CameraConfig.getInstance();
        // the display hands the preview its surface (Robolectric draws no TextureView)
        TextureView preview = (TextureView) ((ViewGroup) activity.findViewById(R.id.layout_camera_preview)).getChildAt(0);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        settle(300);

        Phone.tap(activity, R.id.btn_filter);
        settle(300);
        EffectPanel panel = fragment.getEffectPanel();
        assertNotNull(panel);
        assertEquals(EffectPanel.TAB_BEAUTY, panel.getBinding().vpEffect.getCurrentItem());
        SeekBar smooth = panel.getBinding().valueProgress;
        shadowSeek(smooth, 60);
        assertEquals(0.6f, config.beautyParams.smooth, 1e-6);

        panel.getBinding().tlEffectType.getTabAt(EffectPanel.TAB_FILTER).select();
        settle(300);
        tapText(panel.getBinding().getRoot(), "黑白");
        assertEquals(4, panel.getFilterPosition());
        assertEquals(0f, config.beautyParams.saturation, 0f);

        Phone.tap(activity, R.id.btn_effect);
        settle(300);
        assertEquals(EffectPanel.TAB_EFFECT, panel.getBinding().vpEffect.getCurrentItem());
        View glitter = find(panel.getBinding().getRoot(), "闪白");
        assertNotNull(glitter);
        // the collage is the list's last entry: the user scrolls the row to it
        View row = glitter;
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row).scrollToPosition(((RecyclerView) row).getAdapter().getItemCount() - 1);
        settle(300);
        tapText(panel.getBinding().getRoot(), "四宫格");
        assertEquals(6, panel.getEffectPosition());
        assertTrue(config.collageEnabled);
    }

    /** The user drags the seek bar to progress. */
    private static void shadowSeek(SeekBar bar, int progress) {
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        bar.setProgress(progress);
    }

    private static void tapText(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(100);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
