/*
 * Drives InvisibleRecordFragment through two internal-audio recording attempts on a Robolectric
 * activity, first refusing the capture request and then accepting it. The fragment's bind is
 * routed to a real InternalRecordingService controller. The start and stop intents the fragment
 * sends are replayed into that service by hand. The test then checks the listener's calls in
 * order, the foreground notification and the length of the WAV written, which is read with
 * ffprobe.
 */
package com.fenvero.record.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fenvero.record.service.InternalRecordingService;
import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording with internal audio asks for the screen capture; a refusal is told to
 * the listener, an acceptance starts InternalRecordingService, which writes a WAV file until stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class InvisibleRecordFragmentTest {

    /**
     * Collects each listener callback as a token, so the sequence across both attempts is compared
     * as one string.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void internalRecordingAsksForCaptureAndWritesTheFile() throws Exception {
        Phone.grantAll();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putBoolean(InvisibleRecordFragment.KEY_INTERNAL_RECORDING, true);
        InvisibleRecordFragment fragment = InvisibleRecordFragment.Companion.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "record").commitNow();
        fragment.setOnRecordListener(new OnRecordListener() {
            public void onRecordStart() { heard.append("start;"); }
            public void onRecordCancel() { heard.append("cancel;"); }
            public void onRecordStop(String path) { heard.append("stop:").append(path).append(';'); }
            public void onRecordError(String message) { heard.append("error:").append(message).append(';'); }
        });
        ServiceController<InternalRecordingService> service = Robolectric.buildService(InternalRecordingService.class).create();
        // Registering the created service's binder for this component lets the fragment's
        // bindService reach that same instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, InternalRecordingService.class), service.get().onBind(null));
        File out = new File(activity.getCacheDir(), "screen.wav");

        fragment.startRecording(out.getPath());
        // The capture request shows as an activity started for result, and answering it with
        // RESULT_CANCELED plays the user's refusal.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel;", heard.toString());
        assertFalse(fragment.getRecording());

        fragment.startRecording(out.getPath());
        ask = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with an empty Intent plays the acceptance, and settle lets the fragment's
        // follow-up work run.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        settle(100);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (start.getAction() == null) { // the bind
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric records started services without running them, so the start intent is handed
        // to the controller with start id 1.
        service.withIntent(start).startCommand(0, 1);
        // The message carries the calls heard so far, so a failure shows what the listener was
        // told.
        assertTrue(heard.toString(), service.get().isRecording());
        assertNotNull("capture runs in the foreground", shadowOf(service.get()).getLastForegroundNotification());
        settle(1000);
        fragment.stopRecording();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The stop intent is delivered the same way, with start id 2, after which the service must
        // have left the foreground.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertEquals("cancel;start;stop:" + out.getPath() + ";", heard.toString());
        // a mono 16-bit WAV of about the second recorded
        double seconds = Double.parseDouble(Phone.probe(out, "format=duration", null));
        // About one second passes between start and stop, and the bounds allow for the slack of
        // real sleeps and looper steps.
        assertTrue("duration " + seconds, seconds > 0.5 && seconds < 2);
    }
}
