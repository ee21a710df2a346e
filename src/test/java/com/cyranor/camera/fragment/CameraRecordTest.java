package com.cyranor.camera.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.cyranor.camera.activity.CamearVideoPreviewActivity;
import com.cyranor.camera.activity.CameraActivity;
import com.cyranor.cameralibrary.R;
import com.cyranor.media.recorder.RecordSegment;
import com.cyranor.media.recorder.VideoRecorder;
import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dialog.db.DialogDatabaseHelper;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teleprompter's "提词拍摄" opens the camera screen with the script over the
 * preview; the record button records segments, delete drops the last, "complete" opens the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordTest {

    @Test
    public void recordsSegmentsOverTheScriptAndOpensThePreview() throws Exception {
        Phone.grantAll();
        long id = DialogDatabaseHelper.Companion.getInstance().addDialog("大家好，这是提词拍摄。");
        // as startCameraActivity(id) starts it from the teleprompter's list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("id", id);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        settle(300);
        CameraPreviewFragment fragment = (CameraPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals("大家好，这是提词拍摄。", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        VideoRecorder recorder = fragment.getRecorder();

        for (int i = 0; i < 2; i++) {
            Phone.tap(activity, R.id.btn_record);
            settle(100);
            assertTrue(recorder.isRecording());
            settle(1000 + 500 * i);
            Phone.tap(activity, R.id.btn_record);
            settle(100);
        }
        assertEquals(2, recorder.getSegments().size());
        RecordSegment first = recorder.getSegments().get(0);
        // the phone's cameras offer 320x240 and 640x480, none 16:9: the smallest is taken, turned upright
        assertEquals(240, first.getConfig().width);
        assertEquals(320, first.getConfig().height);
        long total = recorder.getTotalDuration();
        assertTrue("total " + total, total >= 2500 && total < 3500);

        Phone.tap(activity, R.id.btn_record_delete);
        assertEquals(1, recorder.getSegments().size());
        assertEquals(CameraPreviewFragment.Companion.formatTime(recorder.getTotalDuration()),
                ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());

        Phone.tap(activity, R.id.btn_goto_edit);
        Phone.tapDialog(R.id.btComplete);
        settle(300);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CamearVideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getPath(), next.getStringExtra("VideoPath"));
    }
}
