/*
 * Picks a colour from HSV sliders, with an optional alpha slider, and keeps the result in
 * pickedColor. The constructor finds the views, seeds the sliders from the default colour and
 * attaches one shared change listener. updateFromSliders is the only place pickedColor, the
 * preview and the hex text are computed. The listener gets onColorChanged on user drags,
 * onColorSelected on OK, and onDialogDismissed on any dismissal.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.widget.colorpicker.ColorPickerListener;

/**
 * Picks a colour with hue, saturation and brightness sliders (plus opacity when alpha is
 * supported), showing the colour and its hex code as it changes.
 */
public class ColorPickerDialog extends BaseDialog {

    private final boolean supportAlpha;
    private final ColorPickerListener listener;
    private final View previewView;
    private final TextView hexTv;
    private final SeekBar hueSb;
    private final SeekBar satSb;
    private final SeekBar valSb;
    private final SeekBar alphaSb;
    /**
     * Last colour computed from the sliders. Alpha is always 255 when alpha is not supported.
     */
    private int pickedColor;

    public ColorPickerDialog(Context context, int defaultColor, boolean supportAlpha, ColorPickerListener listener) {
        super(context);
        this.supportAlpha = supportAlpha;
        this.listener = listener;
        setContentView(R.layout.dialog_color_picker);
        previewView = findViewById(R.id.color_preview_view);
        hexTv = findViewById(R.id.color_hex_tv);
        hueSb = findViewById(R.id.color_hue_sb);
        satSb = findViewById(R.id.color_sat_sb);
        valSb = findViewById(R.id.color_val_sb);
        alphaSb = findViewById(R.id.color_alpha_sb);
        // The alpha slider is still positioned while hidden; updateFromSliders ignores it unless
        // supportAlpha.
        int alphaVisibility = supportAlpha ? View.VISIBLE : View.GONE;
        alphaSb.setVisibility(alphaVisibility);
        findViewById(R.id.color_alpha_label).setVisibility(alphaVisibility);

        // Without alpha support the default is forced opaque, e.g. 0x00FF0000 starts as
        // 0xFFFF0000.
        setSliders(supportAlpha ? defaultColor : (defaultColor | 0xFF000000));
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in setSliders also fires this callback, with fromUser false. That
                // keeps seeding from recomputing and reporting at every step.
                if (fromUser) {
                    updateFromSliders();
                    if (ColorPickerDialog.this.listener != null) {
                        ColorPickerDialog.this.listener.onColorChanged(ColorPickerDialog.this, pickedColor);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        hueSb.setOnSeekBarChangeListener(onChange);
        satSb.setOnSeekBarChangeListener(onChange);
        valSb.setOnSeekBarChangeListener(onChange);
        alphaSb.setOnSeekBarChangeListener(onChange);

        // Cancel reports no colour; the listener hears only onDialogDismissed through the dismiss
        // listener.
        findViewById(R.id.color_cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.color_ok_tv).setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.onColorSelected(this, pickedColor);
            }
        });
        setOnDismissListener(d -> {
            if (this.listener != null) {
                this.listener.onDialogDismissed(this);
            }
        });
    }

    /** Shows the dialog (again) with the last picked colour and returns it. */
    public ColorPickerDialog showDialog() {
        // The sliders keep their positions while hidden, so a repeat call reshows the last picked
        // colour instead of the default.
        if (!isShowing()) {
            show();
        }
        return this;
    }

    public int getPickedColor() {
        return pickedColor;
    }

    private void setSliders(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Maxima are set before setProgress because a progress above max is clamped; the default
        // max of 100 would cut a hue of 240 down to 100.
        hueSb.setMax(360);
        satSb.setMax(100);
        valSb.setMax(100);
        alphaSb.setMax(255);
        // Hue stays in degrees, while saturation and value scale from 0 to 1 onto 0 to 100. Pure
        // blue 0xFF0000FF gives progress 240, 100 and 100.
        hueSb.setProgress(Math.round(hsv[0]));
        satSb.setProgress(Math.round(hsv[1] * 100));
        valSb.setProgress(Math.round(hsv[2] * 100));
        alphaSb.setProgress(Color.alpha(color));
        updateFromSliders();
    }

    private void updateFromSliders() {
        int alpha = supportAlpha ? alphaSb.getProgress() : 255;
        // Slider positions map back to HSV, e.g. hue 0, saturation 100 and value 100 at alpha 255
        // give 0xFFFF0000.
        pickedColor = Color.HSVToColor(alpha, new float[]{
                hueSb.getProgress(), satSb.getProgress() / 100f, valSb.getProgress() / 100f});
        previewView.setBackgroundColor(pickedColor);
        // With alpha the code shows all eight digits (#FFFF0000). Without it the alpha byte is
        // masked off and six digits remain (#FF0000).
        hexTv.setText(supportAlpha
                ? String.format("#%08X", pickedColor)
                : String.format("#%06X", pickedColor & 0xFFFFFF));
    }
}
