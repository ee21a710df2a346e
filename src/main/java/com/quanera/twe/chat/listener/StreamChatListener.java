package com.quanera.twe.chat.listener;

import com.quanera.twe.http.HttpClient;

import java.util.List;

/**
 * What the copy screen hears of a streamed answer from {@link com.quanera.twe.chat.ChatManager}, on
 * the main thread. Each chunk is one event's JSON text, {"code":200,"message","data":"piece"};
 * subscription cancels the rest of the stream.
 */
public interface StreamChatListener {

    /** One event: category is the event's type, sessionId its id (null when the server sends none). */
    void onStreamChunk(HttpClient.Call subscription, String category, String sessionId, String message);

    /** The server accepted the request and the chunks begin. */
    void onStreamStart();

    /** The server refused the text: code, the sensitive words it found and its message. */
    void onStreamSensitive(String code, List<String> words, String content);

    /** No connection, or an error reply. */
    void onStreamError();

    /** The server ended the stream. */
    default void onStreamEnd() {
    }
}
