package com.quanera.twe.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The result field of the AI writing screens. Text arriving from the stream is queued with
 * {@link #setTypingText(String)} and typed out a few characters at a time; when the queue runs
 * dry the listener set for this round hears it once.
 * <p>
 * "send" marks a request that has gone out and not started answering; "thinking" is send or typing,
 * the time the user's copy / reset buttons wait.
 */
public class StreamEditText extends AppCompatEditText {

    /**
     * Typing has caught up with everything queued. Screens override one of the two names.
     */
    public interface OnStreamListener {
        default void onTypingFinished() {
            onStreamEnd();
        }

        default void onStreamEnd() {
        }
    }

    private static final long TYPE_INTERVAL_MS = 30;

    private final StringBuilder pending = new StringBuilder();
    private boolean typing;
    private boolean send;
    private OnStreamListener onStreamListener;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (pending.length() == 0) {
                typing = false;
                OnStreamListener listener = onStreamListener;
                onStreamListener = null;
                if (listener != null) {
                    listener.onTypingFinished();
                }
                return;
            }
            // A long backlog is typed faster, so the text never falls far behind the stream.
            int count = Math.min(pending.length(), Math.max(1, pending.length() / 20));
            if (count < pending.length() && Character.isHighSurrogate(pending.charAt(count - 1))) {
                count++;
            }
            append(pending.substring(0, count));
            pending.delete(0, count);
            setSelection(length());
            postDelayed(this, TYPE_INTERVAL_MS);
        }
    };

    public StreamEditText(Context context) {
        super(context);
    }

    public StreamEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Queues text to be typed after what is already queued.
     */
    public void setTypingText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        pending.append(text);
        if (!typing) {
            typing = true;
            post(typeNext);
        }
    }

    public boolean isTyping() {
        return typing;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isThinking() {
        return send || typing;
    }

    /**
     * Heard once, when typing next catches up.
     */
    public void setOnStreamListener(OnStreamListener listener) {
        this.onStreamListener = listener;
    }

    /**
     * Stops typing and empties the field and the queue, for a new round.
     */
    public void clearStream() {
        removeCallbacks(typeNext);
        pending.setLength(0);
        typing = false;
        onStreamListener = null;
        setText("");
    }

    public void reset() {
        clearStream();
    }
}
