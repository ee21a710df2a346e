package com.quanera.twe.widget.colorpicker;

import com.quanera.twe.aiui.dialog.ColorPickerDialog;

/**
 * Events of {@link ColorPickerDialog}: the colour while it is being adjusted, the colour confirmed
 * with "确定", and the dialog closing.
 */
public interface ColorPickerListener {
    void onColorSelected(ColorPickerDialog dialog, int color);

    void onColorChanged(ColorPickerDialog dialog, int color);

    void onDialogDismissed(ColorPickerDialog dialog);
}
