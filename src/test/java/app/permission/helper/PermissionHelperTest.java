package app.permission.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyranor.cameralibrary.R;
import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void explanationShowsWhileAskingAndTheAnswerReachesTheCallback() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StringBuilder outcome = new StringBuilder();
        PermissionHelper.request(activity,
                Collections.singletonList(new PermissionInfo(Manifest.permission.CAMERA, "相机权限：用于拍摄。")),
                () -> { outcome.append("granted"); return kotlin.Unit.INSTANCE; },
                () -> { outcome.append("denied"); return kotlin.Unit.INSTANCE; });
        Phone.settle(300);

        // The explanation is on screen while the system asks for the permission.
        TextView des = activity.getWindow().getDecorView().findViewById(R.id.tvDes);
        assertNotNull("no explanation shown", des);
        assertEquals("- 相机权限：用于拍摄。", des.getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("nothing asked", asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals("", outcome.toString());

        // The user allows it: the explanation goes and the callback runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Phone.settle(500);
        assertEquals("granted", outcome.toString());
        assertNull("explanation still shown", activity.getWindow().getDecorView().findViewById(R.id.tvDes));

        // Held already: no new question, the callback runs at once.
        PermissionHelper.request(activity,
                Collections.singletonList(new PermissionInfo(Manifest.permission.CAMERA, "相机权限：用于拍摄。")),
                () -> { outcome.append("+again"); return kotlin.Unit.INSTANCE; }, null);
        assertEquals("granted+again", outcome.toString());
    }
}
