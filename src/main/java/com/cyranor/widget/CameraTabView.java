/*
 * Rebuilds its row of text tabs on each setTabs call and styles the selected one. Clicks select a
 * tab and report its position to the listener, while programmatic selection can stay silent.
 */
package com.cyranor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs under the record button (photo, 15 s, 60 s …); the chosen tab is white and
 * bold, the others grey.
 */
public class CameraTabView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private OnTabSelectedListener listener;

    public CameraTabView(Context context) {
        this(context, null);
    }

    public CameraTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setTabs(CharSequence[] titles, int selected) {
        // Old tabs are removed first, so calling setTabs again replaces them rather than
        // appending.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(14);
            tab.setPadding(24, 12, 24, 12);
            final int position = i;
            tab.setOnClickListener(v -> select(position, true));
            addView(tab);
        }
        // The initial selection is shown without calling the listener.
        select(selected, false);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void select(int position, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? Color.WHITE : 0xFFAAAAAA);
            // Bold is set on the tab's Paint directly, which does not request a redraw by itself,
            // hence the invalidate below.
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
        if (notify && listener != null) {
            // A position matching no tab leaves all tabs grey, yet it is still passed on when
            // notify is true.
            listener.onTabSelected(position);
        }
    }
}
