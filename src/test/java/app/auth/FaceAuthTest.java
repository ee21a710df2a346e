package app.auth;

import com.megvii.licensemanager.sdk.LicenseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The Face++ licence is asked for and refused (no Face++ account here), so face
 * tracking stays off; the callback still comes, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthTest {

    @Test
    public void theLicenceIsRefused() throws Exception {
        int[] calls = {0};
        FaceAuth.authorize(RuntimeEnvironment.getApplication(), () -> calls[0]++);
        settle(100);
        assertEquals(1, calls[0]);
        assertFalse(FaceAuth.isAuthorized());
        assertEquals(LicenseManager.HTTP_FORBIDDEN, FaceAuth.getLastCode());
    }
}
