package com.quanera.twe.chat.callback;

import com.quanera.twe.http.HttpClient;

import java.util.List;

/**
 * What the copy-confirmation screen hears of a streamed answer from
 * {@link com.quanera.twe.chat.ChatRequestManager}, on the main thread. data is one event's JSON
 * text, {"code":200,"message","data":"piece"}; call cancels the rest of the stream.
 */
public interface StreamCallback {

    /** One event: its id (event), its type and its data. */
    void onStreamData(HttpClient.Call call, String event, String type, String data);

    /** The server ended the stream. */
    void onStreamDone();

    /** The server refused the text: type is its code, illegalMessages the words, response its message. */
    void onStreamRejected(String type, List<String> illegalMessages, String response);

    /** No connection, or an error reply. */
    void onStreamStopped();
}
