package com.fenvero.common;

/**
 * Holds the running process's session. It is set when the application starts, so a screen restored
 * into a new process finds none and restarts the app.
 */
public class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();
    private Object session;

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public Object getSession() {
        return session;
    }

    public void setSession(Object session) {
        this.session = session;
    }
}
