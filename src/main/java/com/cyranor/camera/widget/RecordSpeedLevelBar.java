/*
 * Builds one equally wide text cell per entry of camera_speed_names and keeps one of them
 * highlighted. A click on a cell selects it and reports its index together with the factor at that
 * index in SPEEDS.
 */
package com.cyranor.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranor.cameralibrary.R;

/**
 * Five recording speeds side by side (very slow, slow, normal, fast, very fast); the chosen one is
 * highlighted.
 */
public class RecordSpeedLevelBar extends LinearLayout {

    /**
     * Looked up by the same index as the cells, so level 0 gives one third and level 4 gives 3.
     */
    public static final float[] SPEEDS = {1f / 3f, 0.5f, 1f, 2f, 3f};
    /**
     * Index of speed 1 in SPEEDS, selected when the bar is built.
     */
    public static final int NORMAL = 2;

    public interface OnSpeedChangedListener {
        void onSpeedChanged(int level, float speed);
    }

    private OnSpeedChangedListener listener;

    public RecordSpeedLevelBar(Context context) {
        this(context, null);
    }

    public RecordSpeedLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x66000000);
        String[] names = context.getResources().getStringArray(R.array.camera_speed_names);
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(13);
            item.setPadding(0, 16, 0, 16);
            final int index = i;
            item.setOnClickListener(v -> setLevel(index, true));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Sets the starting highlight without calling a listener, which cannot have been set yet.
        setLevel(NORMAL, false);
    }

    public void setOnSpeedChangedListener(OnSpeedChangedListener listener) {
        this.listener = listener;
    }

    public void setLevel(int level, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setTextColor(i == level ? Color.BLACK : Color.WHITE);
            item.setBackgroundColor(i == level ? Color.WHITE : Color.TRANSPARENT);
        }
        // Clicks pass true. Whenever notify is true, level must be a valid index of SPEEDS.
        if (notify && listener != null) {
            listener.onSpeedChanged(level, SPEEDS[level]);
        }
    }
}
