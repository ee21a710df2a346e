package com.quanera.twe.network.bean;

/**
 * The server's answer to a version check ("version_check"): the lowest version code it still
 * supports.
 */
public class VersionInfo {

    private long min_version_code;

    public long getMin_version_code() {
        return min_version_code;
    }
}
