package com.cyranor.camera.utils;

import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import static com.quanera.twe.Phone.probe;
import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;

/**
 * CropVideoCoroutine crops a video through ffmpeg and, unless told to keep the
 * orientation, turns it a quarter clockwise; its callbacks come in the caller's scope.
 */
@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {

    @Test
    public void cropsAndTurnsTheVideo() throws Exception {
        Phone.grantAll();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String input = new File("stubs/server/data/files/clip_1.mp4").getAbsolutePath(); // 180x320, 2 s
        Phone.mediaKnown(new File(input));
        String[] result = new String[2];
        CoroutineScope scope = CoroutineScopeKt.MainScope();
        for (int i = 0; i < 2; i++) {
            final int n = i;
            File out = new File(dir, "crop" + i + ".mp4");
            // the callbacks are launched in the scope given, which must outlive the call, as the camera screen does
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) ->
                    CropVideoCoroutineKt.CropVideoCoroutine(scope, n == 0, input, "crop=180:240", out.getPath(),
                            () -> {
                                result[n] = "ok";
                                return Unit.INSTANCE;
                            },
                            () -> {
                                result[n] = "failed";
                                return Unit.INSTANCE;
                            },
                            progress -> Unit.INSTANCE, c));
            for (int t = 0; t < 100 && result[n] == null; t++) {
                settle(50);
            }
            assertEquals("ok", result[n]);
            assertEquals(n == 0 ? "180,240" : "240,180", probe(out, "stream=width,height", "v:0"));
        }
        CoroutineScopeKt.cancel(scope, null);
    }
}
