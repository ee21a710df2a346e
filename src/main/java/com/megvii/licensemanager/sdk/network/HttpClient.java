/*
 * Performs one blocking HTTP GET or POST through HttpURLConnection and reports the outcome to the
 * ResponseCallback given at construction. send opens the connection and copies the caller's
 * headers onto it. It writes an optional POST body, then reads the status, the response headers
 * and the whole body into memory before calling the callback. A status of -1 makes send call
 * itself again, and the instance field retryCount caps those retries, so one instance should serve
 * one request at a time.
 */
package com.megvii.licensemanager.sdk.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class HttpClient {

    public static final void disconnect(HttpURLConnection conn) {
        if (conn != null)
            conn.disconnect();
    }

    private static final HashMap<String,String> getResponseHeaders(HttpURLConnection conn){
        if (conn == null)
            throw new NullPointerException("conn");

        HashMap<String,String> result = new HashMap<String,String>();
        String key;
        String field;
        // Index 0 is the status line, whose key is null, so it is stored under the null map key.
        // The loop ends at the first later index with a null key. A repeated header name keeps
        // only its last value.
        for (int i=0;;i++){
            key = conn.getHeaderFieldKey(i);
            if (key != null || i == 0){
                field = conn.getHeaderField(i);
                result.put(key,field);
            }else{
                break;
            }
        }
        return result;
    }

    public static interface ResponseCallback {
        public void onResponse(int statusCode, byte[] body,
                               HashMap<String,String> headers);
    }

    private ResponseCallback callback;

    public HttpClient(ResponseCallback cb){
        callback = cb;
    }

    /**
     * Holds the map's monitor while copying, so a writer that synchronizes on the same map cannot
     * change it mid-iteration. A null map adds no headers.
     */
    private final void applyRequestHeaders(HttpURLConnection conn,
                                 HashMap<String,String> headers){
        if (conn == null)
            throw new NullPointerException("conn");

        if (headers != null){
            synchronized(headers){
                for ( Map.Entry<String,String> en : headers.entrySet() )
                    conn.setRequestProperty(en.getKey(),
                                            en.getValue());
            }
        }
    }

    /**
     * Counts retries of the current send. It is reset when they run out or a valid response code arrives.
     */
    public int retryCount=0;

    public final boolean send(boolean postMethod,
                  String url,
                  byte[] body,
                  HashMap<String,String> headers){
        URL urlObj;
        try{
            // A malformed URL (MalformedURLException is an IOException) returns false without
            // calling the callback, and so does a failure to open the connection.
            urlObj = new URL(url);
        }
        catch(IOException e2){
            e2.printStackTrace();
            return false;
        }

        HashMap<String,String> resHeaders;
        HttpURLConnection conn;
        try{
            conn
                = (HttpURLConnection)urlObj.openConnection();
        }
        catch(IOException e){
            e.printStackTrace();
            return false;
        }

        if (conn == null)
            throw new NullPointerException("conn");

        applyRequestHeaders(conn,headers);

        // Five-second connect timeout. If it expires, connect throws and the IOException handler
        // below reports the failure.
        conn.setConnectTimeout(5000);

        if ( !postMethod ){

            try{
                conn.setRequestMethod("GET");
            }
            catch(ProtocolException pe){
                pe.printStackTrace();
            }

        }else{

            try{
                conn.setRequestMethod("POST");
            }
            catch(ProtocolException peu){
                peu.printStackTrace();
            }

            int contentLength = 0;
            // A null body leaves the POST with no output stream and no Content-Length.
            if ( body != null ){
                contentLength = body.length;
            }else{
                body = null;
            }

            if ( body != null ){
                conn.setRequestProperty("Content-Length",
                                String.valueOf(contentLength));

                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);

                OutputStream out=null;
                try{
                    out = conn.getOutputStream();
                    out.write(body);
                    out.flush();
                }
                catch(IOException e){
                    // A write failure is only printed, and the response is still read afterwards.
                    e.printStackTrace();
                }
                finally{
                    if ( out != null )
                        try{ out.close();} catch(IOException ee){
                            ee.printStackTrace();
                        }
                }
            }
        }

        InputStream in = null;
        ByteArrayOutputStream out = null;
        int statusCode=0;
        byte[] contentBytes = null;

        try{
            conn.connect();
            statusCode = conn.getResponseCode();

            // getResponseCode returns -1 when the reply is not valid HTTP. The request is re-sent
            // while retryCount is 0 or 1, so there are at most three attempts. The recursive call
            // delivers the callback itself, so this frame only returns its result.
            if (statusCode == -1) {
                if (retryCount < 2) {
                    retryCount++;
                    disconnect(conn);
                    return send(postMethod, url, body, headers);
                }
                // Reset so that the next send on this instance starts with full retries.
                retryCount = 0;
                disconnect(conn);
                callback.onResponse(statusCode, null, null);
                return false;
            }

            retryCount = 0;
            resHeaders = getResponseHeaders(conn);
            // getInputStream throws for error statuses such as 404, so the error stream is read
            // instead. If that is null because there is no body, an empty stream yields an empty
            // byte array.
            try {
                in = conn.getInputStream();
            }catch (Exception e){
                in = conn.getErrorStream();
                if (in == null)
                    in = new ByteArrayInputStream(new byte[0]);

            }
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int bytesRead = 0;
            for (;;){
                // read returns -1 at end of stream, and the whole body is buffered in memory.
                bytesRead = in.read(buffer);
                if (bytesRead <= 0)
                    break;
                out.write(buffer, 0, bytesRead);
            }

            try{
                in.close();
            }catch(IOException e){ e.printStackTrace();}

            disconnect(conn);
            conn = null;

            contentBytes = out.toByteArray();
            try{
                out.close();
            }catch(IOException ee){ ee.printStackTrace();}
        }
        catch(IOException e3){
            e3.printStackTrace();
            disconnect(conn);
            conn = null;
            callback.onResponse(statusCode, null, null);
            return false;
        }
        // Only this call passes headers; both failure callbacks above pass null.
        callback.onResponse(statusCode, contentBytes, resHeaders);

        return true;
    }
}
