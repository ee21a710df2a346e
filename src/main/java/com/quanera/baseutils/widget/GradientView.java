package com.quanera.baseutils.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button on a left-to-right blue gradient with fully rounded ends: white, centred text.
 */
public class GradientView extends AppCompatTextView {

    private static final int START_COLOR = 0xFF4F8BE9;
    private static final int END_COLOR = 0xFF275AF3;

    private final GradientDrawable background = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, new int[]{START_COLOR, END_COLOR});

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(h / 2f);
    }
}
