package app.audio.focus;

/**
 * Observers of this interface can be notified everytime focus is changed.
 */

public interface FocusListener {
    /**
     * state is an AudioManager focus value, or a request result from requestFocus.
     */
    void onFocusChange(int state);
}
