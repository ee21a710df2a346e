/*
 * Each send method turns ParamsInfos into a JSON body and passes it to send together with the
 * screen's code. send first cancels the previous call through release, then opens a new stream and
 * relays its events to the StreamCallback. The single field current holds the live call and is
 * shared by every request, so a second request replaces the first.
 */
package com.quanera.twe.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanera.twe.chat.callback.StreamCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.network.bean.ParamsInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * Streams AI copy for the copy-confirmation screen through {@link HttpClient#stream}, under the
 * screen's own codes: 1012 copy, 1020 poster, 1019 rewrite, 1038 script. One stream at a time: a
 * new one, or {@link #release()}, drops the previous.
 */
public final class ChatRequestManager {

    private static final ChatRequestManager INSTANCE = new ChatRequestManager();

    private final Gson gson = new Gson();
    /**
     * The stream now running, or null after release; send overwrites it with each new stream.
     */
    private HttpClient.Call current;

    private ChatRequestManager() {
    }

    public static ChatRequestManager getInstance() {
        return INSTANCE;
    }

    public void sendCopy(ParamsInfos params, StreamCallback callback) {
        send("1012", gson.toJson(params), callback);
    }

    public void sendPoster(ParamsInfos params, StreamCallback callback) {
        send("1020", gson.toJson(params), callback);
    }

    public void sendRewrite(ParamsInfos params, StreamCallback callback) {
        send("1019", gson.toJson(params), callback);
    }

    /** A script; extraConditions (may be null) are added to the request's conditions. */
    public void sendScript(ParamsInfos params, List<String> extraConditions, StreamCallback callback) {
        // The params are turned into a JSON tree rather than a string, so that the conditions can
        // be replaced before sending.
        JsonObject body = gson.toJsonTree(params).getAsJsonObject();
        if (extraConditions != null && !extraConditions.isEmpty()) {
            // The conditions are copied, so params.conditions is left unchanged. For example,
            // conditions [a] and extra [b] send [a, b] while params still holds [a].
            List<String> conditions = params.conditions == null ? new ArrayList<>() : new ArrayList<>(params.conditions);
            conditions.addAll(extraConditions);
            // JsonObject.add replaces any "conditions" the params already produced with the merged
            // list.
            body.add("conditions", gson.toJsonTree(conditions));
        }
        send("1038", body.toString(), callback);
    }

    /** Stops the running stream; its callback hears nothing more. */
    public void release() {
        HttpClient.cancel(current);
        current = null;
    }

    private void send(String code, String json, StreamCallback callback) {
        // The earlier stream is cancelled before the new one starts, so its callback cannot mix
        // pieces into the new answer.
        release();
        current = HttpClient.stream(code, json, new HttpClient.StreamListener() {
            // The screen is told nothing when the stream opens; its first news is the first event.
            @Override
            public void onOpen(HttpClient.Call call) {
            }

            @Override
            public void onEvent(HttpClient.Call call, String id, String type, String data) {
                // The event id is passed in the callback's event position.
                callback.onStreamData(call, id, type, data);
            }

            @Override
            public void onClosed(HttpClient.Call call) {
                callback.onStreamDone();
            }

            @Override
            public void onRefused(HttpClient.Call call, String refusal, String message, List<String> words) {
                callback.onStreamRejected(refusal, words, message);
            }

            @Override
            public void onFailure(HttpClient.Call call, String message) {
                // The failure message is dropped; the callback only learns that the stream
                // stopped.
                callback.onStreamStopped();
            }
        });
    }
}
