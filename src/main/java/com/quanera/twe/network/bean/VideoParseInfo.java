package com.quanera.twe.network.bean;

/**
 * A parsed share link: {"data":{"url":"direct video url"}}.
 */
public class VideoParseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
