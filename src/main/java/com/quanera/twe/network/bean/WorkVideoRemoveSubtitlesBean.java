/*
 * Reads status the same way as the work task bean: isGenerating for 0 or 1, isError for 2. Status
 * 3, with neither flag set, means resultUrl holds the video. Unlike the work task, this bean is
 * not Serializable.
 */
package com.quanera.twe.network.bean;

/**
 * A subtitle removal task. status: 0 queued, 1 running, 2 failed, 3 done (resultUrl is the video).
 */
public class WorkVideoRemoveSubtitlesBean {

    private String id;
    private String taskName;
    private int status;
    private String resultUrl;

    public String getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getStatus() {
        return status;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public boolean isGenerating() {
        return status == 0 || status == 1;
    }

    public boolean isError() {
        return status == 2;
    }
}
