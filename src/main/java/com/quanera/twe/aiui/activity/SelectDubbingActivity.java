/*
 * Shows the anchors from AnchorManager as a three-column list with the current one preselected,
 * plus a seek bar for speaking speed. On confirm the selected anchor, wrapped in a new AnchorData,
 * and the speed read off the bar become current in AnchorManager, a refresh is posted and the
 * screen closes.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.viewbinding.ActivitySelectDubbingBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Dubbing of the made-by-server videos: the narrating anchor and the speaking speed. Confirm
 * makes them current in AnchorManager and posts RxBus "refresh" type "anchor".
 */
public class SelectDubbingActivity extends BaseVBActivity<ActivitySelectDubbingBinding> {

    /** The speed seek bar runs over 0.5x .. 2.0x in steps of 0.1. */
    private static final float MIN_SPEED = 0.5f;
    /**
     * Fifteen steps of 0.1 from 0.5 end at 2.0.
     */
    private static final int SPEED_STEPS = 15;

    private List<AnchorData.Anchor> anchors;
    private DurationOptionAdapter anchorAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectDubbingActivity.class));
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText("选择配音");
        AnchorManager manager = AnchorManager.getInstance();
        anchors = manager.getAnchors();
        List<TextBean> names = new ArrayList<>();
        int current = 0;
        AnchorData currentAnchor = manager.getCurrentAnchor();
        for (int i = 0; i < anchors.size(); i++) {
            String name = anchors.get(i).getName();
            // Each row's id is its index in anchors, which confirm() uses to get the Anchor back.
            names.add(new TextBean(i, name));
            // Preselection falls back to row 0 when there is no current anchor or no name matches;
            // if two anchors share the name, the later one is picked.
            if (currentAnchor != null && name.equals(currentAnchor.getData().getAnchor().getName())) {
                current = i;
            }
        }
        anchorAdapter = new DurationOptionAdapter();
        anchorAdapter.setList(names);
        anchorAdapter.setSelectedPosition(current);
        anchorAdapter.setOnItemClickListener((adapter, view, position) -> anchorAdapter.setSelectedPosition(position));
        getBinding().anchorRv.setLayoutManager(new GridLayoutManager(this, 3));
        getBinding().anchorRv.setAdapter(anchorAdapter);

        getBinding().speedSeekBar.setMax(SPEED_STEPS);
        // Maps the stored speed to a step: 1.0 gives round(0.5 * 10) = 5, and 1.25 gives
        // round(7.5) = 8, shown as 1.3x; SeekBar clamps results outside 0..15, so 3.0 shows as
        // 2.0x.
        getBinding().speedSeekBar.setProgress(Math.round((manager.getSpeed() - MIN_SPEED) * 10));
        getBinding().speedTv.setText(speedText(getBinding().speedSeekBar.getProgress()));
        getBinding().speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getBinding().speedTv.setText(speedText(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        getBinding().confirmTv.setOnClickListener(v -> confirm());
    }

    private static float speedOf(int progress) {
        // Inverse of the mapping above: step 7 gives 0.5 + 0.7 = 1.2.
        return MIN_SPEED + progress / 10f;
    }

    private static String speedText(int progress) {
        // Locale.ROOT keeps the decimal point a dot, e.g. "1.2x", on devices whose locale writes a
        // comma.
        return String.format(java.util.Locale.ROOT, "%.1fx", speedOf(progress));
    }

    private void confirm() {
        TextBean selected = anchorAdapter.getSelectedItem();
        // With no row selected the current anchor is left as it is, while the speed is still
        // saved.
        if (selected != null) {
            AnchorManager.getInstance().setCurrentAnchor(new AnchorData(anchors.get(selected.id)));
        }
        AnchorManager.getInstance().setSpeed(speedOf(getBinding().speedSeekBar.getProgress()));
        RxBus.get().post("refresh", new RefreshEvent("anchor"));
        finish();
    }
}
