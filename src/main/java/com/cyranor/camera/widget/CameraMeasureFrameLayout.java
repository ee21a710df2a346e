package com.cyranor.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the camera preview at the chosen width:height ratio: the width fills the parent and the
 * height follows (limited to the parent's height). A ratio of 0 fills the parent.
 */
public class CameraMeasureFrameLayout extends FrameLayout {

    private int ratioWidth;
    private int ratioHeight;

    public CameraMeasureFrameLayout(Context context) {
        super(context);
    }

    public CameraMeasureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraMeasureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example 3, 4 for a 3:4 (portrait) frame; 0, 0 to fill the parent.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("ratio cannot be negative");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth == 0 || ratioHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = width * ratioHeight / ratioWidth;
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
            width = height * ratioWidth / ratioHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
