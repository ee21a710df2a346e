/*
 * Callback that receives a status string plus an int state, with idle and busy values defined
 * here.
 */
package camera.callback;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StatusListener {



    int STATE_IDLE = 0;

    int STATE_BUSY = 1;
    /**
     * Source-retained marker for the state parameter, limited to the library group.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    @interface LibraryScope {}

    void onStatus(String status,@LibraryScope int Status);


}
