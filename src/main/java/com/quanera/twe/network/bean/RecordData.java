package com.quanera.twe.network.bean;

/**
 * Reply to an audio upload: the server task that holds it.
 */
public class RecordData {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
