/*
 * Shows a bottom sheet whose radio group maps four fixed buttons to 24, 25, 30 or 60 fps and
 * reports the chosen rate to an optional listener. setMusicLabel only changes the displayed text;
 * the sheet stores no rate or music state itself.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanera.twe.R;

/**
 * Bottom sheet for the frame rate of a scrolling-text video, also showing the current background
 * music and volume. Choosing a rate reports it at once; "完成" closes the sheet.
 */
public final class FrameRateDialog {

    private FrameRateDialog() {
    }

    public interface OnListener {
        void onFrameRateChanged(int frameRate);
    }

    public static class Builder extends BottomDialog.Builder<Builder> {
        private final TextView musicTv;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_frame_rate);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            musicTv = findViewById(R.id.frame_music_tv);
            RadioGroup group = findViewById(R.id.frame_rate_rg);
            // Any id that matches none of the four buttons, such as -1 when the group is cleared,
            // leaves the rate at 0.
            group.setOnCheckedChangeListener((g, checkedId) -> {
                int rate = 0;
                if (checkedId == R.id.frame_rate_24_rb) {
                    rate = 24;
                } else if (checkedId == R.id.frame_rate_25_rb) {
                    rate = 25;
                } else if (checkedId == R.id.frame_rate_30_rb) {
                    rate = 30;
                } else if (checkedId == R.id.frame_rate_60_rb) {
                    rate = 60;
                }
                // A zero rate is never reported, and changes made before setListener are dropped.
                if (rate > 0 && listener != null) {
                    listener.onFrameRateChanged(rate);
                }
            });
            setOnClickListener(R.id.frame_ok_tv, (dialog, view) -> dialog.dismiss());
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /** e.g. "轻音乐 | 音量：50". */
        public Builder setMusicLabel(String label) {
            // Prefixes the caller's label, so "轻音乐 | 音量：50" is displayed as "背景音乐：轻音乐 | 音量：50".
            musicTv.setText("背景音乐：" + label);
            return this;
        }
    }
}
