package app.sticker.render;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.graphics.filter.GlFilter;
import app.graphics.matrix.GlUtils;
import app.sticker.render.model.StickerData;

/**
 * The images of one sticker: a single file, or a folder whose images are the animation frames in
 * name order. prepare() picks the frame for the current time and uploads it once, on the GL thread.
 */
public class StickerItem {

    private final StickerData sticker;
    private final boolean loop;
    private final List<String> framePaths = new ArrayList<>();
    private int[] textures;
    private int currentFrame;
    private long startTime = -1;

    public StickerItem(GlFilter parent, StickerData sticker, String path) {
        this(false, parent, sticker, path);
    }

    /**
     * @param loop true to repeat the animation, false to stop on the last frame
     */
    public StickerItem(boolean loop, GlFilter parent, StickerData sticker, String path) {
        this.loop = loop;
        this.sticker = sticker;
        File file = new File(path);
        String[] names = file.isDirectory() ? file.list() : null;
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                framePaths.add(new File(file, name).getPath());
            }
        } else {
            framePaths.add(path);
        }
        textures = new int[framePaths.size()];
        Arrays.fill(textures, GlUtils.GL_NOT_TEXTURE);
    }

    public StickerData getSticker() {
        return sticker;
    }

    public int getFrameCount() {
        return framePaths.size();
    }

    /**
     * Chooses the frame for now and makes sure its texture is uploaded.
     */
    public void prepare() {
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        int count = framePaths.size();
        if (count == 0) {
            return;
        }
        int step = (int) ((now - startTime) / Math.max(1, sticker.frameDuration));
        currentFrame = loop ? step % count : Math.min(step, count - 1);
        if (textures[currentFrame] == GlUtils.GL_NOT_TEXTURE) {
            Bitmap bitmap = GlUtils.decodeBitmap(framePaths.get(currentFrame));
            textures[currentFrame] = GlUtils.createTexture(bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public int getTextureId() {
        return textures.length == 0 ? GlUtils.GL_NOT_TEXTURE : textures[currentFrame];
    }

    public void release() {
        for (int i = 0; i < textures.length; i++) {
            GlUtils.deleteTexture(textures[i]);
            textures[i] = GlUtils.GL_NOT_TEXTURE;
        }
        startTime = -1;
    }
}
