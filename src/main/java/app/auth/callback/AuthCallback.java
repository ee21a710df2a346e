/*
 * Declares a one-method callback that callers use to signal completion.
 */
package app.auth.callback;

public interface AuthCallback {
    void onComplete();
}
