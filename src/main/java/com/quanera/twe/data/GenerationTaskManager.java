package com.quanera.twe.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quanera.twe.db.DBManager;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.ffmpeg.FFmpegCommand;
import com.quanera.twe.ffmpeg.MediaCommand;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import common.util.log.LogUtil;

/**
 * The works made on the phone, one at a time. A chat or scrolling-text tweet (types 4 and 5) is
 * rendered here with ffmpeg: its long picture (work.imagesUrl) scrolls up over the background
 * picture (CommonConfig.getChatTweetImageBgPath()), with the chosen music under it, into the
 * work's cache file. A work whose pictures and speech came from the server is joined into its
 * mp4 when exported. Works are kept in the database (status "1" making, "5" made, "8" failed).
 * The four "is running" names and the two "add" and "start" names are the ones the screens use.
 */
public class GenerationTaskManager {

    /** Scrolling speed: the picture moves one frame height in this many seconds. */
    private static final float SECONDS_PER_SCREEN = 8f;
    /** How long each picture of a server work shows when its speech length is unknown. */
    private static final float SECONDS_PER_PICTURE = 3f;

    private static final GenerationTaskManager INSTANCE = new GenerationTaskManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile DBWorkInfo currentWork;
    private volatile boolean rendering;

    private GenerationTaskManager() {
    }

    public static GenerationTaskManager getInstance() {
        return INSTANCE;
    }

    /** Whether a work is being made: rendered here, or the current work is still generating. */
    public boolean isTaskRunning() {
        DBWorkInfo work = currentWork;
        return rendering || (work != null && work.isGenerating());
    }

    public boolean isRunning() {
        return isTaskRunning();
    }

    /** The work shown as in progress (the newest of the work list), or null. */
    public void setCurrentWork(DBWorkInfo work) {
        currentWork = work;
    }

    /** Gives a new work its id, time and title and keeps it in the database. */
    public void addTask(DBWorkInfo work) {
        if (work.workID == 0) {
            work.workID = System.currentTimeMillis();
        }
        work.timeStamp = System.currentTimeMillis();
        if (TextUtils.isEmpty(work.title) && !TextUtils.isEmpty(work.txt)) {
            work.title = work.txt.length() > 10 ? work.txt.substring(0, 10) : work.txt;
        }
        DBManager.getInstance().save(work);
    }

    /** Same as {@link #addTask(DBWorkInfo)}. */
    public void saveWork(DBWorkInfo work) {
        addTask(work);
    }

    /**
     * Renders a chat or scrolling-text work in a frame of the given width/height ratio (its
     * resolution when set). The callback gets the video's path, or why it failed.
     */
    public void startTask(DBWorkInfo work, float ratio, NetCallback callback) {
        synchronized (this) {
            if (rendering) {
                main.post(() -> callback.onFailed("已有正在执行的任务"));
                return;
            }
            rendering = true;
        }
        if (work.workID == 0) {
            addTask(work);
        }
        currentWork = work;
        work.status = "1";
        DBManager.getInstance().save(work);

        int[] size = frameSize(work.resolution, ratio);
        int width = size[0];
        int height = size[1];
        String foreground = work.imagesUrl;
        if (TextUtils.isEmpty(foreground) || !FileUtil.isExist(foreground)) {
            finishRender(work, callback, false, "没有可生成的内容");
            return;
        }
        int[] picture = pngSize(foreground);
        float pictureHeight = picture == null ? height : (float) picture[1] * width / Math.max(1, picture[0]);
        float speed = height / SECONDS_PER_SCREEN;
        float duration = Math.max(3f, (height + pictureHeight) / speed);
        int fps = work.frameRate > 0 ? work.frameRate : 25;
        String background = CommonConfig.getChatTweetImageBgPath();
        if (!FileUtil.isExist(background)) {
            background = null;
        }
        String music = !TextUtils.isEmpty(work.bgmPath) && FileUtil.isExist(work.bgmPath) ? work.bgmPath : null;
        float volume = parseVolume(work.bgmVolume);
        File out = new File(work.getWorksCachePath());
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        new ScrollCommand(background, foreground, music, volume, width, height, fps, speed, duration,
                out.getAbsolutePath(), new ConvertCallback() {
            @Override
            public void onSuccess(int code, String path) {
                finishRender(work, callback, true, path);
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("render " + work.workID + " failed (" + code + "): " + message);
                finishRender(work, callback, false, "生成失败");
            }
        });
    }

    /** Same as {@link #startTask(DBWorkInfo, float, NetCallback)}. */
    public void generate(DBWorkInfo work, float ratio, NetCallback callback) {
        startTask(work, ratio, callback);
    }

    /**
     * The work as one mp4: its cache file when made; otherwise its pictures joined into a
     * slideshow under its speech. The callback gets (0, path) or (code, reason).
     */
    public void exportVideo(DBWorkInfo work, ConvertCallback callback) {
        String mp4 = work.getWorksCachePath();
        if (FileUtil.isExist(mp4)) {
            main.post(() -> callback.onSuccess(0, mp4));
            return;
        }
        List<String> pictures = work.getSaveImagePathAsList();
        if (pictures.isEmpty()) {
            main.post(() -> callback.onError(-1, "作品文件不存在"));
            return;
        }
        String speech = FileUtil.isExist(work.getSaveTtsPath()) ? work.getSaveTtsPath() : null;
        float perPicture = SECONDS_PER_PICTURE;
        if (speech != null) {
            Long millis = MediaDurationUtil.getDuration(speech);
            if (millis != null && millis > 0) {
                perPicture = Math.max(1f, millis / 1000f / pictures.size());
            }
        }
        int[] size = frameSize(work.resolution, work.videoRatio);
        File dir = new File(mp4).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        new MediaCommand(0, pictures, speech, perPicture, mp4, size[0] + "x" + size[1], callback);
    }

    /** Same as {@link #exportVideo(DBWorkInfo, ConvertCallback)}. */
    public void convert(DBWorkInfo work, ConvertCallback callback) {
        exportVideo(work, callback);
    }

    private void finishRender(DBWorkInfo work, NetCallback callback, boolean ok, String result) {
        work.status = ok ? "5" : "8";
        work.error = ok ? null : result;
        DBManager.getInstance().save(work);
        synchronized (this) {
            rendering = false;
        }
        if (currentWork == work) {
            currentWork = null;
        }
        main.post(() -> {
            if (ok) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        });
    }

    /** Width and height (even) from a "WxH" resolution, else 720 on the short side at ratio w/h. */
    static int[] frameSize(String resolution, float ratio) {
        if (resolution != null) {
            String[] parts = resolution.split("[x*:]");
            try {
                if (parts.length == 2) {
                    return new int[]{even(Integer.parseInt(parts[0].trim())), even(Integer.parseInt(parts[1].trim()))};
                }
            } catch (NumberFormatException ignored) {
                // "*x*" (free size) falls through to the ratio.
            }
        }
        if (ratio <= 0) {
            ratio = 0.5625f;
        }
        return ratio < 1 ? new int[]{720, even(Math.round(720 / ratio))} : new int[]{even(Math.round(720 * ratio)), 720};
    }

    private static int even(int value) {
        return Math.max(2, value - value % 2);
    }

    private static float parseVolume(String volume) {
        try {
            return Math.max(0f, Float.parseFloat(volume) / 100f);
        } catch (RuntimeException e) {
            return 0.5f;
        }
    }

    /** Width and height of a PNG file from its header, or null when it is not one. */
    static int[] pngSize(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] signature = new byte[8];
            in.readFully(signature);
            if ((signature[1] & 0xff) != 'P' || (signature[2] & 0xff) != 'N' || (signature[3] & 0xff) != 'G') {
                return null;
            }
            in.readInt();
            in.readInt();
            return new int[]{in.readInt(), in.readInt()};
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The long picture scrolling up over the background (or black) from below the frame until it
     * has left it, with the music looped under it at the given volume.
     */
    private static final class ScrollCommand extends FFmpegCommand {
        ScrollCommand(String background, String picture, String music, float volume, int width, int height,
                      int fps, float speed, float duration, String output, ConvertCallback callback) {
            outPath = output;
            StringBuilder cmd = new StringBuilder();
            if (background != null) {
                cmd.append("-loop 1 -framerate ").append(fps).append(" -i ").append(quote(background));
            } else {
                cmd.append("-f lavfi -i color=c=black:s=").append(width).append('x').append(height)
                        .append(":r=").append(fps);
            }
            cmd.append(" -loop 1 -framerate ").append(fps).append(" -i ").append(quote(picture));
            if (music != null) {
                cmd.append(" -stream_loop -1 -i ").append(quote(music));
            }
            cmd.append(" -filter_complex \"[0:v]scale=").append(width).append(':').append(height)
                    .append(":force_original_aspect_ratio=increase,crop=").append(width).append(':').append(height)
                    .append(",setsar=1[bg];[1:v]scale=").append(width).append(":-2,setsar=1[fg];[bg][fg]overlay=x=0:y=H-t*")
                    .append(String.format(Locale.ROOT, "%.2f", speed)).append(":eval=frame,format=yuv420p[v]\" -map [v]");
            if (music != null) {
                cmd.append(" -map 2:a -filter:a volume=").append(String.format(Locale.ROOT, "%.2f", volume))
                        .append(" -c:a aac");
            }
            cmd.append(" -t ").append(String.format(Locale.ROOT, "%.2f", duration))
                    .append(" -r ").append(fps).append(" -c:v libx264 -y ").append(quote(output));
            command = cmd.toString();
            start(callback);
        }
    }
}
