package com.quanera.twe.network.bean;

/**
 * A streamed chat chunk: {"code":200,"message":"...","data":"text so far"}.
 */
public class StreamChatStrInfo {

    public int code;
    public String message;
    private String data;

    public String getChatInfo() {
        return data;
    }
}
