/*
 * A task record whose helper methods turn the int status into states. A status outside 0-3 makes
 * all three helpers return false.
 */
package com.quanera.twe.network.bean;

/**
 * A video second-creation task. status: 0 queued, 1 running, 2 failed, 3 done (result is the video url).
 */
public class RecordsVideoSecondCreationBean {

    private String id;
    private String taskName;
    private int status;
    private String result;

    public String getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getResult() {
        return result;
    }

    /**
     * An omitted status stays 0, so such a record reads as generating.
     */
    public boolean isGenerating() {
        return status == 0 || status == 1;
    }

    public boolean isError() {
        return status == 2;
    }

    public boolean isSuccess() {
        return status == 3;
    }
}
