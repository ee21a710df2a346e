package com.quanera.twe.http.callback;

/**
 * Result of turning a recording into text: status 2 means done (content is the text), 3 and 4
 * mean failed (content is the reason).
 */
public interface RecordCallback {

    void onResult(int status, String content);
}
