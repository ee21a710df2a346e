/*
 * Reads Android connectivity and airplane-mode state and collapses them into the TYPE_ and STATE_
 * codes declared here. getNetworkStatus combines getConnectionState with getConnectedNetworkType.
 * encodeImageUrl separately percent-encodes the last path segment of http PNG URLs.
 */
package com.megvii.licensemanager.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 该类主要是获取当前的联网和网络环境信息
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_ETHERNET = 3;
    public static final int STATE_AIRPLANE = 4;

    public NetworkUtils() {
    }

    /**
     * True only when an active network exists and reports itself available. "connectivity" is the
     * value of Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    public static int getNetworkStatus(Context context) {
        int connectionState = getConnectionState(context);
        // Maps 1 to the connected network type, 0 to TYPE_NONE and -1 to STATE_AIRPLANE.
        // getConnectionState returns no other value, so the final 0 is not reached.
        return connectionState == 1?getConnectedNetworkType(context):(connectionState == 0?TYPE_NONE:(connectionState == -1?STATE_AIRPLANE:0));
    }

    public static final String encodeImageUrl(String oldUrl){
        if ( oldUrl == null ){
            return oldUrl;
        }

        if ( oldUrl.startsWith("http://") &&
                oldUrl.endsWith(".png")){
            int lastSep = oldUrl.lastIndexOf('/')+1;
            if ( lastSep > 0 ){
                try {
                    oldUrl = oldUrl.substring(0, lastSep)+
                            URLEncoder.encode(oldUrl.substring(lastSep), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return oldUrl;
    }

    public static int getConnectionState(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String airplaneMode = Settings.System.getString(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON);
        // Airplane mode is checked first, so it yields -1 even while a network is still connected.
        if (airplaneMode != null && airplaneMode.equalsIgnoreCase("1")) {
            return -1;
        } else {
            return networkInfo != null && networkInfo.isConnected() ? 1 : 0;
        }
    }

    public static int getConnectedNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null) {
            int type = networkInfo.getType();

            NetworkInfo.State state = networkInfo.getState();
            if (type == ConnectivityManager.TYPE_WIFI && state == NetworkInfo.State.CONNECTED) {
                return TYPE_WIFI;
            }
            if (type == ConnectivityManager.TYPE_MOBILE && state == NetworkInfo.State.CONNECTED) {
                return TYPE_MOBILE;
            }
            if (type == ConnectivityManager.TYPE_ETHERNET && state == NetworkInfo.State.CONNECTED) {
                return TYPE_ETHERNET;
            }
        }
        // Also reached for an active network of another type, such as Bluetooth, or for one that
        // is not yet CONNECTED.
        return TYPE_NONE;
    }
}
