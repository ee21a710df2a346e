// Stand-in for GSYVideoPlayer's GSYVideoManager (not served here): owns the one android.media.MediaPlayer
// that players share, forwards its events to the player view showing it, and the static helpers
// (release all, pause/resume, leave fullscreen).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.IOException;
import java.util.Map;

public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, AudioManager.OnAudioFocusChangeListener {

    private static GSYVideoManager sInstance;

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Surface surface;
    private GSYVideoView listener;
    private GSYVideoView lastListener;
    private boolean prepared;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** A separate manager (its own MediaPlayer) for players that must play next to the shared one. */
    public GSYVideoManager() {
    }

    // ---- static helpers ----

    /** Stops and releases the shared playback; the views showing it go back to their normal state. */
    public static void releaseAllVideos() {
        instance().releaseAll();
    }

    /** Pauses the view that is playing (activity paused). */
    public static void onPause() {
        GSYVideoView view = instance().listener();
        if (view != null) {
            view.onVideoPause();
        }
    }

    /** Resumes the view paused by onPause (activity resumed). */
    public static void onResume() {
        GSYVideoView view = instance().listener();
        if (view != null) {
            view.onVideoResume();
        }
    }

    /** Leaves a fullscreen player shown in this context's activity. @return true if there was one */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    // ---- playback ----

    /** Releases the current playback and starts preparing url; events then go to listener(). */
    public void prepare(Context context, String url, Map<String, String> headers, boolean looping) throws IOException {
        // GSYVideoPlayer prepares its player on a background handler thread; this stub sets up and
        // prepares the MediaPlayer on the calling thread.
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        if (url.startsWith("content://") || url.startsWith("file://") || url.startsWith("android.resource://")
                || (headers != null && !headers.isEmpty())) {
            player.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
        } else {
            player.setDataSource(url);
        }
        player.setLooping(looping);
        if (surface != null) {
            player.setSurface(surface);
        }
        requestAudioFocus(context);
        player.prepareAsync();
    }

    private void requestAudioFocus(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.release();
            } catch (RuntimeException ignored) {
                // already released
            }
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        prepared = false;
        videoWidth = 0;
        videoHeight = 0;
        bufferPercent = 0;
    }

    private void releaseAll() {
        GSYVideoView current = listener;
        GSYVideoView last = lastListener;
        listener = null;
        lastListener = null;
        releaseMediaPlayer();
        if (current != null) {
            current.onCompletion();
        }
        if (last != null && last != current) {
            last.onCompletion();
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (RuntimeException ignored) {
                // player in a state that takes no surface; set again on the next prepare
            }
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    public int getBufferedPercentage() {
        return bufferPercent;
    }

    // ---- the view showing the playback ----

    public GSYVideoView listener() {
        return listener;
    }

    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    /** The small-window view while its fullscreen copy is listener(). */
    public GSYVideoView lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYVideoView lastListener) {
        this.lastListener = lastListener;
    }

    /**
     * This stub ignores playTag, unlike GSYVideoPlayer, whose manager keeps the tag so list
     * players can check whether the shared playback is theirs.
     */
    public void setPlayTag(String playTag) {
    }

    /**
     * This stub ignores playPosition, while GSYVideoPlayer stores it beside the play tag for list
     * players.
     */
    public void setPlayPosition(int playPosition) {
    }

    // ---- MediaPlayer events ----

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) {
            listener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mediaPlayer) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == mediaPlayer) {
            // This stub only stores the percentage and never tells the view, whereas
            // GSYVideoPlayer forwards each buffering update to listener().
            bufferPercent = percent;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        GSYVideoView view = listener;
        if (view == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            view.post(view::onLossAudio);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            view.post(view::onVideoPause);
        }
    }
}
