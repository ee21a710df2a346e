/*
 * Read-only holder for an AI drawing reply: callers check getCode and getMessage, then take the
 * picture url from getData().getResults(), where getData is null if data was never set.
 */
package com.quanera.twe.network.bean;

/**
 * AI drawing reply: {"code":200,"message":"...","data":{"results":"picture url"}}.
 */
public class AIDrawBean {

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

        private String results;

        public String getResults() {
            return results;
        }
    }
}
