/*
 * Keeps one shared record of Android audio focus and passes each change to registered listeners.
 * init must supply a Context before requestFocus or release, since both use the AudioManager it
 * stores. requestFocus asks the system only when focus is not already held, then notifies
 * listeners. The system callback later updates the same state and notifies them again. Listeners
 * are copied under the instance lock before being called, so a listener can add or remove
 * listeners while being notified.
 */
package app.audio.focus;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstraction for management of the AUDIOFOCUS_GAIN and AUDIOFOCUS_LOSS concept.
 */

public class AudioFocusManager {

    /**
     * Starts as a transient loss so isFocusGranted is false until a request succeeds.
     */
    private int focusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;

    private Set<FocusListener> listeners = new HashSet<>();

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int state) {
            // A permanent loss gives up the focus request, while transient losses keep it so focus
            // can come back.
            if (state == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
            focusState = state;
            notifyListeners();
        }
    };

    /**
     * Singleton
     */

    public static AudioFocusManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static AudioFocusManager INSTANCE = new AudioFocusManager();
    }

    private void notifyListeners() {
        HashSet<FocusListener> listenersCopy;
        synchronized (this) {
            listenersCopy = new HashSet<>(listeners);
        }
        for (FocusListener listener : listenersCopy) {
            listener.onFocusChange(focusState);
        }
    }

    public AudioFocusManager addListener(FocusListener listener) {
        listeners.add(listener);
        return this;
    }

    @SuppressWarnings("ResourceType")
    public void init(final Context context) {
        audioManager = ((AudioManager)context.getSystemService(context.AUDIO_SERVICE));
    }

    public AudioFocusManager removeListener(FocusListener listener) {
        listeners.remove(listener);
        return this;
    }

    public boolean isFocusGranted() {
        return focusState == AudioManager.AUDIOFOCUS_GAIN;
    }

    public synchronized AudioFocusManager requestFocus() {
        if (focusState != AudioManager.AUDIOFOCUS_GAIN) {
            // requestAudioFocus returns a grant result whose granted value equals AUDIOFOCUS_GAIN
            // (both are 1), so a granted request makes isFocusGranted true.
            focusState = audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        notifyListeners();
        return this;
    }

    public void release() {
        focusState = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        if (listeners != null) {
            listeners.clear();
        }
        audioManager.abandonAudioFocus(focusChangeListener);
        audioManager = null;
    }

    private AudioFocusManager() { /* Singleton */ }
}
