package com.cyranor.camera.activity;

import android.content.Intent;
import android.os.Environment;

import com.cyranor.cameralibrary.R;
import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The preview screen opened with a recorded video saves it into the album
 * (Movies/Teleprompter) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CamearVideoPreviewTest {

    @Test
    public void saveCopiesTheVideoIntoTheAlbum() throws Exception {
        Phone.grantAll();
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("camera"), "camera_1.mp4");
        video.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/files/clip_1.mp4").toPath(), video.toPath());
        // as startCamearVideoPreviewActivity(path) starts it from the camera screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CamearVideoPreviewActivity.class)
                .putExtra("VideoPath", video.getPath());
        CamearVideoPreviewActivity activity = Robolectric.buildActivity(CamearVideoPreviewActivity.class, intent)
                .setup().get();

        Phone.tap(activity, R.id.btSave);
        settle(1000);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        File album = new File(Environment.getExternalStorageDirectory(), "Movies/Teleprompter");
        File[] saved = album.listFiles();
        assertNotNull("no album folder", saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved[0].toPath()));
    }
}
