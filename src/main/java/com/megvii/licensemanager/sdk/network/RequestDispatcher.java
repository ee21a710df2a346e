/*
 * Runs HTTP POST requests on new background threads through HttpClient and hands each result to a
 * ResultListener on the main thread. Each call first checks connectivity through NetworkUtils and
 * fails at once with code 0 if the device is offline. Otherwise it starts a thread with a fresh
 * HttpClient, whose callback from callbackFor routes to that call's listener via deliver.
 */
package com.megvii.licensemanager.sdk.network;

import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestDispatcher implements HttpClient.ResponseCallback{

    /**
     * Bound to the main looper, so posted runnables, and with them the listener calls, run on the
     * UI thread.
     */
    class MainThreadHandler extends Handler {
        public MainThreadHandler(Context context) {
            super(context.getMainLooper());
        }
    }

    private Context context;
    private ResultListener listener;
    private RequestDispatcher.MainThreadHandler handler;

    public interface ResultListener {
        void onSuccess(int responseCode, byte[] result, HashMap<String,String> headers);

        void onFailure(int errorCode, byte[] result, HashMap<String,String> headers);
    }

    public RequestDispatcher(Context context) {
        this.context = context;
        this.handler = new RequestDispatcher.MainThreadHandler(context);
    }

    private String appendQueryParams(String baseUrl, HashMap<String,String> params) {

        if ( baseUrl != null && params != null ){
            StringBuffer sb = new StringBuffer(baseUrl);
            sb.append("?");
            for (Map.Entry<String, String> en : params.entrySet()) {
                try {
                    sb.append(en.getKey() + "="
                            + URLEncoder.encode(en.getValue(), "UTF-8")
                            + "&");//追加 key=value& 形式的参数
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);//删除末尾多余的符号
            }

            return sb.toString().trim();
        }

        return baseUrl;
    }

    private boolean checkNetwork(ResultListener listener) {
        // Keeps the last listener for onResponse. Each request delivers to its own listener.
        this.listener = listener;
        //check net work
        int networkStatus = NetworkUtils.getNetworkStatus(context);
        if (networkStatus == NetworkUtils.STATE_AIRPLANE || networkStatus == NetworkUtils.TYPE_NONE) {
            // Called synchronously on the caller's thread, unlike deliver. Code 0 is also what
            // deliver reports when the connection fails before a status is read.
            listener.onFailure(0, null,null);
            return false;
        }
        return true;
    }

    /**
     * Captures this request's own listener, so the result reaches it whatever later calls store in
     * the listener field.
     */
    private HttpClient.ResponseCallback callbackFor(final ResultListener requestListener) {
        return new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(int statusCode, byte[] body, HashMap<String,String> headers) {
                deliver(requestListener, statusCode, body, headers);
            }
        };
    }

    public void postAsync(String url,HashMap<String,String> params,
                          HashMap<String,String> headers,
                          ResultListener listener){

        if ( !checkNetwork(listener) ) {
            return;
        }

        // build params
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlWithParams = appendQueryParams(url, params);
                HttpClient client = new HttpClient(callbackFor(listener));
                // Parameters travel in the query string, and the POST is sent with no body.
                client.send(true,
                        urlWithParams,
                        null,
                        headers);
            }
        }).start();
    }


    @Override
    public void onResponse(final int statusCode, final byte[] body, final HashMap<String,String> headers) {
        // Not reached by the requests above, which register callbackFor callbacks instead.
        deliver(listener, statusCode, body, headers);
    }

    private void deliver(final ResultListener listener, final int statusCode, final byte[] body,
                         final HashMap<String,String> headers) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only 200 counts as success. For example, 201 or 204 goes to onFailure, as do 0
                // and -1 from HttpClient failures.
                if (statusCode == HttpURLConnection.HTTP_OK){
                    listener.onSuccess(statusCode, body, headers);
                }else{
                    listener.onFailure(statusCode, body, headers);
                }
            }
        });
    }

    public void postBodyAsync(String url, final byte[] body,
                              final HashMap<String,String> headers,
                              ResultListener listener ) {
        if ( !checkNetwork(listener) ) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new HttpClient(callbackFor(listener));
                // Sends the given bytes as the POST body to the URL unchanged, with no query
                // parameters added.
                client.send(true, url,body,headers);
            }
        }).start();

    }
}
