/*
 * Generic paged-list reply: getData gives a ListData whose items sit under list or under record.
 * Whichever key is absent leaves its getter null.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * Paged list reply: {"code":200,"data":{"list":[T],"record":[T],"prefixUrl":"..."}}.
 */
public class BaseNetListBean<T> {

    private int code;
    private ListData<T> data;

    public int getCode() {
        return code;
    }

    public ListData<T> getData() {
        return data;
    }

    public static class ListData<T> {

        private List<T> list;
        private List<T> record;
        /**
         * Base url for relative paths inside the items, such as FontBean's fontUrl.
         */
        private String prefixUrl;

        public List<T> getList() {
            return list;
        }

        public List<T> getRecord() {
            return record;
        }

        public String getPrefixUrl() {
            return prefixUrl;
        }
    }
}
