package com.quanera.twe;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Process;

import com.quanera.twe.data.ThirdPartyLogin;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;
import stub.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in tests: the user grants what the app asks for (all-files access included), time passes
 * while server calls finish, texted codes arrive, media files are known to the phone.
 */
public final class Phone {

    private Phone() {
    }

    public static void grantAll() {
        // ButterKnife re-arms its click debounce through the main looper, which each test starts afresh.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // The app's own double-tap guard (Utils.isFastDoubleClick) remembers the last tap of an earlier test.
            Field lastClick = com.quanera.twe.utils.Utils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
            // Screens of earlier tests are never destroyed: a fresh bus keeps them from hearing this test's events.
            Field bus = com.hwangjr.rxbus.RxBus.class.getDeclaredField("sBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Native graphics looks up its file-descriptor classes once, on the first call that needs one. Two of
        // Glide's decode threads making that first call together abort the JVM, so the main thread makes it.
        try (FileInputStream none = new FileInputStream("/dev/null")) {
            BitmapFactory.decodeFileDescriptor(none.getFD());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Each test's phone starts signed out, whoever an earlier test signed in.
        UserManager.getInstance().clearUserInfo();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The phone's cameras: a back one (id 0) and a front one (id 1).
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** Runs the main looper for ms while server calls finish on their threads. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // The main looper's clock moves with the time waited, so posted delays come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the server stand-in last texted to phone (its own state), or null. */
    public static String textedCode(String phone) throws Exception {
        Object code = standIn("smsCodes").get(phone);
        return code == null ? null : String.valueOf(code);
    }

    /** Signs in with phone through the app's own sign-in (the code read from the stand-in). */
    public static void signIn(String phone) throws Exception {
        HttpClient.post(RuntimeEnvironment.getApplication(), "sms", "{\"phone\":\"" + phone + "\"}", new NetCallback() {
            @Override
            public void onSuccess(String result) {
            }
        });
        settle(300);
        final String[] failed = {null};
        ThirdPartyLogin.getInstance(RuntimeEnvironment.getApplication()).loginByPhone(phone, textedCode(phone),
                new ThirdPartyLogin.LoginListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(String error) {
                        failed[0] = error;
                    }
                });
        settle(400);
        assertTrue("sign-in failed: " + failed[0], UserManager.getInstance().isLoggedIn());
    }

    /** The server's answer to a call made now with the signed-in user's token. */
    public static String call(String code, String json) throws InterruptedException {
        final String[] answer = {null};
        HttpClient.post(RuntimeEnvironment.getApplication(), code, json, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String message) {
                answer[0] = "failed:" + message;
            }
        });
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            settle(20);
        }
        return answer[0];
    }

    /** A field of the server stand-in's state (e.g. "orders", "users"). */
    public static Map<?, ?> standIn(String field) throws Exception {
        Field apiField = StubServer.class.getDeclaredField("api");
        apiField.setAccessible(true);
        Object api = apiField.get(null);
        Field f = api.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Map<?, ?>) f.get(api);
    }

    public static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertNotNull("no view in dialog", dialog.findViewById(id));
        dialog.findViewById(id).performClick();
    }

    /** Taps the positive ("right") button of the latest alert, e.g. Utils.showTip's. */
    public static void confirmAlert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", alert);
        alert.findViewById(android.R.id.button1).performClick();
    }

    public static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return alert == null ? null : String.valueOf(((android.widget.TextView) alert.findViewById(android.R.id.message)).getText());
    }

    public static void tap(Activity activity, int id) {
        assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        activity.findViewById(id).performClick();
    }

    /** What the phone's MediaMetadataRetriever reports for a media file once it is on the phone, read with ffprobe. */
    public static void mediaKnown(File f) throws Exception {
        String duration = probe(f, "format=duration", null);
        if (duration.matches("[0-9.]+")) {
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(Math.round(Double.parseDouble(duration) * 1000)));
        }
        String size = probe(f, "stream=width,height", "v:0");
        if (!size.isEmpty()) {
            String[] wh = size.split(",");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
        }
    }

    /** ffprobe's csv answer for the entries of f (of the given streams, or of all). */
    public static String probe(File f, String entries, String streams) throws Exception {
        ArrayList<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (streams != null) {
            cmd.addAll(Arrays.asList("-select_streams", streams));
        }
        cmd.addAll(Arrays.asList("-show_entries", entries, "-of", "csv=p=0", f.getPath()));
        java.lang.Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out.trim();
    }

    /** A test's phone (granted, signed out) with the server stand-in on a free port, stopped after the test. */
    public static final class WithServer extends org.junit.rules.ExternalResource {
        @Override
        protected void before() throws Throwable {
            grantAll();
            System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        }

        @Override
        protected void after() {
            UserManager.getInstance().clearUserInfo();
            StubServer.stop();
        }
    }
}
