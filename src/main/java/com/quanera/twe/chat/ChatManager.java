package com.quanera.twe.chat;

import com.google.gson.Gson;
import com.quanera.twe.chat.listener.StreamChatListener;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.network.bean.ParamsInfos;

import java.util.List;

/**
 * Streams AI copy written from the user's text (ParamsInfos: content, promptId, conditions) through
 * {@link HttpClient#stream}: code 1012 makes it colloquial, 1019 expands it, 1020 rewrites it,
 * 1038 makes it formal, and "chat" answers a question of the chat screen (promptId names the tool).
 * One stream at a time: a new one, or {@link #cancel()}, drops the previous.
 */
public final class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private final Gson gson = new Gson();
    private HttpClient.Call current;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void streamColloquial(ParamsInfos params, StreamChatListener listener) {
        start("1012", params, listener);
    }

    public void streamExpand(ParamsInfos params, StreamChatListener listener) {
        start("1019", params, listener);
    }

    public void streamRewrite(ParamsInfos params, StreamChatListener listener) {
        start("1020", params, listener);
    }

    public void streamFormal(ParamsInfos params, StreamChatListener listener) {
        start("1038", params, listener);
    }

    public void streamChat(ParamsInfos params, StreamChatListener listener) {
        start("chat", params, listener);
    }

    /** Stops the running stream; its listener hears nothing more. */
    public void cancel() {
        HttpClient.cancel(current);
        current = null;
    }

    private void start(String code, ParamsInfos params, StreamChatListener listener) {
        cancel();
        current = HttpClient.stream(code, gson.toJson(params), new HttpClient.StreamListener() {
            @Override
            public void onOpen(HttpClient.Call call) {
                listener.onStreamStart();
            }

            @Override
            public void onEvent(HttpClient.Call call, String id, String type, String data) {
                listener.onStreamChunk(call, type, id, data);
            }

            @Override
            public void onClosed(HttpClient.Call call) {
                listener.onStreamEnd();
            }

            @Override
            public void onRefused(HttpClient.Call call, String refusal, String message, List<String> words) {
                listener.onStreamSensitive(refusal, words, message);
            }

            @Override
            public void onFailure(HttpClient.Call call, String message) {
                listener.onStreamError();
            }
        });
    }
}
