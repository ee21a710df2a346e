/*
 * Shows a bottom sheet whose text field and three seek bars report every change to an optional
 * OnTextChangeListener. It also provides the shared helpers bindSeek and MIN_FONT_SIZE, which
 * FontDialog uses for its own bars so that both sheets map and filter seek values the same way.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import com.quanera.twe.R;

import java.util.function.IntConsumer;

/**
 * Bottom sheet for a second text on an image: the text itself, font size, line spacing and letter
 * spacing, each reported as it changes. "完成" closes the sheet.
 */
public final class TextSettingDialog {

    private TextSettingDialog() {
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);

        /** Extra pixels between lines. */
        void onLineIntervalChanged(int lineInterval);

        /** Letter spacing in 1/50 em. */
        void onFontIntervalChanged(int fontInterval);

        /** Font size in sp. */
        void onFontSizeChanged(int fontSize);
    }

    /** Font sizes offered start at this many sp. */
    static final int MIN_FONT_SIZE = 12;

    /** Reports a seek bar's progress whenever the user moves it. */
    static void bindSeek(SeekBar seekBar, IntConsumer onUserChange) {
        // Replaces any listener already on the bar, so a bar can be bound only once.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set from code, for example to restore a saved value, is not reported;
                // only drags by the user are.
                if (fromUser) {
                    onUserChange.accept(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public static class Builder extends BottomDialog.Builder<Builder> {
        private OnTextChangeListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_text_setting);
            EditText editText = findViewById(R.id.text_setting_et);
            // Only afterTextChanged reports; it sends the whole current text after each edit, not
            // the changed range.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) {
                        listener.onTextChanged(s.toString());
                    }
                }
            });
            // Font size is reported as progress plus 12, so a bar at 0 means 12 sp.
            onSeek(R.id.text_size_sb, value -> {
                if (listener != null) {
                    listener.onFontSizeChanged(value + MIN_FONT_SIZE);
                }
            });
            onSeek(R.id.text_line_sb, value -> {
                if (listener != null) {
                    listener.onLineIntervalChanged(value);
                }
            });
            onSeek(R.id.text_word_sb, value -> {
                if (listener != null) {
                    listener.onFontIntervalChanged(value);
                }
            });
            setOnClickListener(R.id.text_setting_ok_tv, (dialog, view) -> dialog.dismiss());
        }

        public Builder setOnTextSettingListener(OnTextChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Looks the bar up in this sheet's layout and binds it with the same user-only filter as
         * bindSeek.
         */
        private void onSeek(int seekBarId, IntConsumer onUserChange) {
            bindSeek(findViewById(seekBarId), onUserChange);
        }
    }
}
