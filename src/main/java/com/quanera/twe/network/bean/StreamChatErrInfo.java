/*
 * Parses a chunk whose data is an object holding a results list, unlike StreamChatStrInfo, where
 * data is a plain string. getData or getResults can be null when those keys are missing.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * A streamed chat chunk whose data is an object: {"code":200,"message":"...","data":{"results":["text"]}}.
 */
public class StreamChatErrInfo {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> results;

        public List<String> getResults() {
            return results;
        }
    }
}
