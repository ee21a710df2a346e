/*
 * Loads the saved picture ratio, subtitle switch, subtitle size and subtitle colour from
 * CommonSetting into the views. Edits stay in the views and in srtColor until the confirm button
 * calls save(). save() writes all four values back, posts the refresh event and closes the screen.
 * The size seek bar works as an offset from MIN_SRT_SIZE, so progress 0..60 stands for sizes
 * 20..80.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.aiui.adapter.rv.ColorAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.viewbinding.ActivityVideoSettingBinding;

/**
 * Video settings of the made-by-server videos: picture ratio, subtitles on or off, subtitle size
 * and colour. Confirm saves them in CommonSetting and posts RxBus "refresh" type "srt".
 */
public class VideoSettingActivity extends BaseVBActivity<ActivityVideoSettingBinding> {

    /** Subtitle sizes offered by the seek bar. */
    private static final int MIN_SRT_SIZE = 20;
    /**
     * The seek bar's max is MAX_SRT_SIZE - MIN_SRT_SIZE = 60, so every size the bar can produce
     * stays within 20..80.
     */
    private static final int MAX_SRT_SIZE = 80;

    /**
     * Kept as a field because save() reads its selected position as the ratio to store.
     */
    private DurationOptionAdapter ratioAdapter;
    /**
     * Current colour string, passed to Color.parseColor for the preview. It starts from
     * CommonSetting and is replaced by the title of a tapped colour item.
     */
    private String srtColor;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoSettingActivity.class));
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText("视频设置");
        CommonSetting setting = CommonSetting.instance();

        ratioAdapter = new DurationOptionAdapter();
        ratioAdapter.setList(DataManager.getInstance().getRatioOptions());
        ratioAdapter.setSelectedPosition(setting.getVideoRadioPosition());
        ratioAdapter.setOnItemClickListener((adapter, view, position) -> ratioAdapter.setSelectedPosition(position));
        getBinding().ratioRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        getBinding().ratioRv.setAdapter(ratioAdapter);

        getBinding().srtCheck.setChecked(setting.getIsSrt());

        // The stored size is clamped before it is shown, so a stored "100" shows as 80 with the
        // seek bar at its end (progress 60).
        int size = parseSize(setting.getSrtSize());
        getBinding().srtSizeSeekBar.setMax(MAX_SRT_SIZE - MIN_SRT_SIZE);
        // Converts the size to the bar's offset, e.g. a size of 36 gives progress 16.
        getBinding().srtSizeSeekBar.setProgress(size - MIN_SRT_SIZE);
        getBinding().srtSizeTv.setText(String.valueOf(size));
        getBinding().srtSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns the offset back into a size for the label, e.g. progress 16 shows "36".
                // This matches what save() stores.
                getBinding().srtSizeTv.setText(String.valueOf(progress + MIN_SRT_SIZE));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        srtColor = setting.getSrtColor();
        showColor();
        ColorAdapter colorAdapter = new ColorAdapter();
        colorAdapter.setList(DataManager.getInstance().getColorOptions());
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item's title is used as the colour string itself, so it must be something
            // Color.parseColor accepts.
            srtColor = colorAdapter.getItem(position).title;
            showColor();
        });
        // 12 columns, so the colour options wrap into rows of twelve.
        getBinding().colorRv.setLayoutManager(new GridLayoutManager(this, 12));
        getBinding().colorRv.setAdapter(colorAdapter);

        getBinding().confirmTv.setOnClickListener(v -> save());
    }

    /**
     * Clamps a numeric string into 20..80, e.g. "10" gives 20. A non-numeric or null string makes
     * Integer.parseInt throw NumberFormatException, and then CommonSetting.DEFAULT_SRT_SIZE is
     * returned as parsed, without clamping.
     */
    private static int parseSize(String size) {
        try {
            return Math.max(MIN_SRT_SIZE, Math.min(MAX_SRT_SIZE, Integer.parseInt(size)));
        } catch (NumberFormatException e) {
            return Integer.parseInt(CommonSetting.DEFAULT_SRT_SIZE);
        }
    }

    private void showColor() {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name, and throws
        // IllegalArgumentException for anything else.
        getBinding().colorPreview.setBackgroundColor(Color.parseColor(srtColor));
    }

    private void save() {
        CommonSetting setting = CommonSetting.instance();
        setting.setVideoRadioPosition(ratioAdapter.getSelectedPosition());
        setting.setIsSrt(getBinding().srtCheck.isChecked());
        // Adds MIN_SRT_SIZE back to the offset, so progress 0 is stored as 20.
        setting.setSrtSize(getBinding().srtSizeSeekBar.getProgress() + MIN_SRT_SIZE);
        setting.setSrtColor(srtColor);
        // Posted only after all four values are written, so a subscriber that reads CommonSetting
        // on this event sees the new values.
        RxBus.get().post("refresh", new RefreshEvent("srt"));
        finish();
    }
}
