package app.audio.focus;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Media player that only starts while Android's audio focus is held.
 *
 * Pauses playback when audio focus is lost and resumes it when audio focus is gained.
 */

public class FocusMediaPlayer extends MediaPlayer {

    /**
     * All players share the singleton manager, so every focus change reaches each registered
     * player. Other states, such as ducking, leave playback unchanged.
     */
    private FocusListener focusListener = new FocusListener() {
        @Override
        public void onFocusChange(final int state) {
            switch (state) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (resumeOnFocus) {
                        resumeOnFocus = false;
                        resumePlayback();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseIfPlaying();
                    break;
            }
        }
    };

    private AudioFocusManager focusManager;

    private boolean resumeOnFocus;

    /**
     * Each new player calls init again, so the shared manager keeps the AudioManager from the
     * latest context.
     */
    public FocusMediaPlayer(final Context context) {
        focusManager = AudioFocusManager.getInstance();
        focusManager.init(context);
        focusManager.addListener(focusListener);
    }

    protected void resumePlayback() {
        start();
    }

    protected void pauseIfPlaying() {
        if (isPlaying()) {
            pause();
            resumeOnFocus = true;
        }
    }

    @Override
    public void release() {
        super.release();
        focusManager.removeListener(focusListener);
        onReleased();
    }

    @Override
    public void start() throws IllegalStateException {
        if (focusManager.isFocusGranted()) {
            super.start();
            onStarted();
        } else {
            resumeOnFocus = true;
            focusManager.requestFocus();
        }
    }

    protected void onStarted() {
        /* OVERRIDE this method with the implementation to be done every time the method 'start()' is really called */
    }

    protected void onReleased() {
        /* OVERRIDE this method with the implementation to be done every time the method 'release()' is really called */
    }
}
