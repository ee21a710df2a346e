/*
 * isGenerating and isError both read status: 0 or 1 counts as generating, 2 as error. Status 3
 * sets neither flag, and that is how a finished work is told apart; any other value also falls in
 * neither group. taskName is the only field with a setter, so a name can be changed locally. Being
 * Serializable, the bean can be passed between screens.
 */
package com.quanera.twe.network.bean;

import java.io.Serializable;

/**
 * A server-made work. status: 0 queued, 1 generating, 2 failed (message says why), 3 done
 * (result is the video url).
 */
public class WorkTaskBean3 implements Serializable {

    private String id;
    private String taskName;
    private int status;
    private String message;
    private String result;
    private String coverUrl;
    /**
     * Width and height are 0 when absent, so check them before using them as an aspect ratio.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean canEdit;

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

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    /**
     * Treats queued and running alike, so callers see one in-progress state.
     */
    public boolean isGenerating() {
        return status == 0 || status == 1;
    }

    public boolean isError() {
        return status == 2;
    }
}
