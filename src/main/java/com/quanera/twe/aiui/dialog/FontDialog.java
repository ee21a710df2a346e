/*
 * Builds a bottom sheet whose controls report text-style changes to an optional OnListener as they
 * happen. The constructor fills the font chips from the cache directory and the colour swatches
 * from COLORS, then attaches a handler to each seek bar and to the direction group. The listener
 * is set after construction, so every handler checks it for null before calling it. The sheet
 * keeps no style values of its own, apart from the currently highlighted font chip.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom sheet for the text style of a tweet image or video: font, size, letter and line spacing,
 * colour, opacity, direction and padding. Every change is reported at once so the screen can
 * redraw its preview; "完成" closes the sheet.
 * <p>
 * The fonts offered are the font files (.ttf/.otf/.ttc) in the app's cache directory, where the
 * screens look a chosen font up by its title (file name).
 */
public final class FontDialog {

    private FontDialog() {
    }

    /** All changes the sheet reports; a screen overrides the ones it uses. */
    public interface OnListener {
        default void onFontSelected(TextBean font) {
        }

        /** Font size in sp. */
        default void onFontSizeChanged(int fontSize) {
        }

        /** Extra pixels between lines. */
        default void onLineIntervalChanged(int lineInterval) {
        }

        /** Letter spacing in 1/50 em. */
        default void onFontIntervalChanged(int fontInterval) {
        }

        /** "#RRGGBB". */
        default void onFontColorChanged(String color) {
        }

        /** 0..100 percent. */
        default void onOpacityChanged(int opacity) {
        }

        /** 0 horizontal, 1 vertical. */
        default void onTextDirectionChanged(int direction) {
        }

        /** Padding in dp. */
        default void onPaddingChanged(int top, int left, int right) {
        }
    }

    /**
     * These hex strings are parsed for the swatch fill and are also passed unchanged to
     * onFontColorChanged.
     */
    private static final String[] COLORS = {
            "#FFFFFF", "#000000", "#333333", "#999999", "#FF3B30", "#FF9500",
            "#FFCC00", "#34C759", "#00C7BE", "#007AFF", "#5856D6", "#FF2D55"};

    public static class Builder extends BottomDialog.Builder<Builder> {
        /**
         * Stays null until setListener is called; changes made before then are not reported.
         */
        private OnListener listener;
        private final SeekBar topSb;
        private final SeekBar leftSb;
        private final SeekBar rightSb;
        /**
         * Holds the one highlighted font chip, so a new tap can reset the old chip before
         * highlighting itself.
         */
        private TextView selectedFontTv;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_font);
            topSb = findViewById(R.id.font_top_sb);
            leftSb = findViewById(R.id.font_left_sb);
            rightSb = findViewById(R.id.font_right_sb);

            // The fonts and swatches are built before any listener exists; their click handlers
            // read the field when they run, so a listener set later still receives the clicks.
            fillFonts(context);
            fillColors(context);
            // The bar's progress is offset by MIN_FONT_SIZE, so progress 6 is reported as 18 sp.
            TextSettingDialog.bindSeek(findViewById(R.id.font_size_sb), value -> {
                if (listener != null) {
                    listener.onFontSizeChanged(value + TextSettingDialog.MIN_FONT_SIZE);
                }
            });
            TextSettingDialog.bindSeek(findViewById(R.id.font_word_sb), value -> {
                if (listener != null) {
                    listener.onFontIntervalChanged(value);
                }
            });
            TextSettingDialog.bindSeek(findViewById(R.id.font_line_sb), value -> {
                if (listener != null) {
                    listener.onLineIntervalChanged(value);
                }
            });
            TextSettingDialog.bindSeek(findViewById(R.id.font_opacity_sb), value -> {
                if (listener != null) {
                    listener.onOpacityChanged(value);
                }
            });
            // All three padding bars share one handler, which reads every bar's current progress.
            // Moving the left bar to 5 while top is 2 and right is 0 reports (2, 5, 0).
            for (SeekBar bar : Arrays.asList(topSb, leftSb, rightSb)) {
                TextSettingDialog.bindSeek(bar, value -> {
                    if (listener != null) {
                        listener.onPaddingChanged(topSb.getProgress(), leftSb.getProgress(), rightSb.getProgress());
                    }
                });
            }
            RadioGroup direction = findViewById(R.id.font_direction_rg);
            // Any checked id other than font_vertical_rb, including -1 after the group is cleared,
            // is reported as 0.
            direction.setOnCheckedChangeListener((group, checkedId) -> {
                if (listener != null) {
                    listener.onTextDirectionChanged(checkedId == R.id.font_vertical_rb ? 1 : 0);
                }
            });
            setOnClickListener(R.id.font_ok_tv, (dialog, view) -> dialog.dismiss());
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Lists the cache directory once, keeps only regular files with a font suffix, and adds
         * one tappable chip per font to font_list_ll in name order.
         */
        private void fillFonts(Context context) {
            LinearLayout list = findViewById(R.id.font_list_ll);
            List<File> fonts = new ArrayList<>();
            // listFiles returns null when the directory cannot be read; that case ends with an
            // empty list and the empty-state text showing.
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    // The suffix test runs on the lower-cased name, so "Kai.TTF" is accepted.
                    if (file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"))) {
                        fonts.add(file);
                    }
                }
            }
            // Sorting by name fixes each font's index, so the ids assigned below stay the same for
            // the same set of files.
            fonts.sort((a, b) -> a.getName().compareTo(b.getName()));
            View empty = findViewById(R.id.font_empty_tv);
            empty.setVisibility(fonts.isEmpty() ? View.VISIBLE : View.GONE);
            for (int i = 0; i < fonts.size(); i++) {
                File file = fonts.get(i);
                TextView item = new TextView(context);
                String title = file.getName();
                int dot = title.lastIndexOf('.');
                // Only the label drops the extension, so "Kai.ttf" shows "Kai". A name such as
                // ".ttf", whose only dot is at index 0, is shown whole.
                item.setText(dot > 0 ? title.substring(0, dot) : title);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setGravity(Gravity.CENTER);
                int pad = dp(context, 10);
                item.setPadding(pad, pad / 2, pad, pad / 2);
                try {
                    item.setTypeface(Typeface.createFromFile(file));
                } catch (RuntimeException ignored) {
                    // A file that is not a readable font is still listed in the default face.
                }
                setChipSelected(item, false);
                // The bean gets the full file name, extension included, and a 1-based id taken
                // from the sorted position. With files a.otf and b.ttf, a.otf gets id 1 and b.ttf
                // gets id 2.
                TextBean font = new TextBean(i + 1, title);
                font.ttfId = i + 1;
                // Un-highlights the previous chip before highlighting this one, so at most one
                // chip looks selected. Tapping the same chip again reports the font again.
                item.setOnClickListener(v -> {
                    if (selectedFontTv != null) {
                        setChipSelected(selectedFontTv, false);
                    }
                    selectedFontTv = item;
                    setChipSelected(item, true);
                    if (listener != null) {
                        listener.onFontSelected(font);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = dp(context, 8);
                list.addView(item, lp);
            }
        }

        /**
         * Adds one 28 dp oval swatch with a 1 dp grey outline per entry in COLORS, in array order.
         * The hex string doubles as the swatch's content description.
         */
        private void fillColors(Context context) {
            LinearLayout row = findViewById(R.id.font_color_ll);
            int size = dp(context, 28);
            for (String color : COLORS) {
                View swatch = new View(context);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.parseColor(color));
                bg.setStroke(dp(context, 1), Color.parseColor("#CCCCCC"));
                swatch.setBackground(bg);
                swatch.setContentDescription(color);
                swatch.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFontColorChanged(color);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = dp(context, 8);
                row.addView(swatch, lp);
            }
        }

        /**
         * Builds a fresh rounded background on each call, blue with white text when selected and
         * light grey with dark text otherwise.
         */
        private static void setChipSelected(TextView chip, boolean selected) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(chip.getContext(), 4));
            bg.setColor(Color.parseColor(selected ? "#3D7BFF" : "#F2F2F2"));
            chip.setBackground(bg);
            chip.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        }

        /**
         * Rounds dp times screen density to the nearest pixel. For example, 10 dp at density 2.75
         * is 27.5, which rounds to 28.
         */
        private static int dp(Context context, int dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }
}
