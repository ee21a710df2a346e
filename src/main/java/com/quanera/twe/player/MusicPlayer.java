package com.quanera.twe.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import common.util.log.LogUtil;

/**
 * Plays one music file or URL at a time through MediaPlayer and tells its listener how playback
 * goes (on the main thread, where MediaPlayer reports).
 */
public class MusicPlayer {

    public interface PlayerListener {
        void onPrepared();

        void onStart();

        void onStop();

        void onPlaybackCompleted();

        void onPlayerIdle();
    }

    private MediaPlayer mediaPlayer;
    private PlayerListener listener;

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what is playing and starts path (a file path or URL) once it is prepared.
     */
    public void play(String path) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPrepared();
            }
            mp.start();
            if (listener != null) {
                listener.onStart();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onPlaybackCompleted();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtil.e("music play error " + what + "/" + extra + ": " + path);
            release();
            if (listener != null) {
                listener.onPlayerIdle();
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("music play failed: " + e.getMessage());
            release();
            if (listener != null) {
                listener.onPlayerIdle();
            }
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Stops and frees the current playback, if any.
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            release();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
