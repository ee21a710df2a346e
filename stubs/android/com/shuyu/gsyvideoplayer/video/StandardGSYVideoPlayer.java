// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): the ready-made player
// view; on top of GSYBaseVideoPlayer's controls it shows a loading / error message.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    protected TextView mStateTextView;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        buildStateText(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildStateText(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildStateText(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        buildStateText(context);
    }

    /**
     * GSYVideoPlayer inflates this player from a layout and shows dialogs while dragging to seek
     * or to change volume and brightness; this stub only adds a state text above the bottom bar.
     */
    private void buildStateText(Context context) {
        mStateTextView = new TextView(context);
        mStateTextView.setTextColor(Color.WHITE);
        mStateTextView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        params.bottomMargin = (int) (56 * getResources().getDisplayMetrics().density);
        addView(mStateTextView, params);
        onStateUi(mCurrentState);
    }

    @Override
    protected void onStateUi(int state) {
        super.onStateUi(state);
        if (mStateTextView == null) {
            return; // still in the super constructor
        }
        if (state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mStateTextView.setText("加载中…");
            mStateTextView.setVisibility(VISIBLE);
        } else if (state == CURRENT_STATE_ERROR) {
            mStateTextView.setText("播放出错，点击重试");
            mStateTextView.setVisibility(VISIBLE);
        } else {
            mStateTextView.setVisibility(GONE);
        }
    }
}
