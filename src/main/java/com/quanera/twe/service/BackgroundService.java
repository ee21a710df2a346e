package com.quanera.twe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that keeps the app's process up while the main screen runs work in the
 * background; it binds nothing and is not restarted once stopped.
 */
public class BackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
