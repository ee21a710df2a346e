// Stand-in for Toaster (not served here): shows a short platform Toast from any thread, using the
// running application.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Context context = context();
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    private static Context context() {
        if (application == null) {
            try {
                // The app never calls init(), so the process's application is looked up once.
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
        return application;
    }
}
