/*
 * Carries a work's editing inputs between screens as a Parcelable. writeToParcel writes the six
 * fields, the Parcel constructor reads them back in the same order, and the platform rebuilds the
 * object through CREATOR. The no-argument constructor leaves every field unset, and only getters
 * follow, so within this class only the Parcel path assigns fields.
 */
package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

/**
 * What a finished work was made from, for re-editing its storyboards and making it again.
 */
public class VideoEditBean implements Parcelable {

    private ArrayList<StoryboardBean> list;
    private boolean enableSrt;
    private Map<String, Object> fontParam;
    private int ratio;
    private String voicePath;
    private String workPath;

    public VideoEditBean() {
    }

    @SuppressWarnings("unchecked")
    protected VideoEditBean(Parcel in) {
        // Each read must match the write order in writeToParcel. A new field must go in at the
        // same position in both, or every later value is read from the wrong bytes.
        list = in.createTypedArrayList(StoryboardBean.CREATOR);
        // The boolean travels as one byte, 1 or 0.
        enableSrt = in.readByte() != 0;
        // readHashMap is untyped, hence the unchecked suppression. Values come back as the types
        // writeMap stored, and this class's loader resolves any custom classes among them.
        fontParam = in.readHashMap(VideoEditBean.class.getClassLoader());
        ratio = in.readInt();
        voicePath = in.readString();
        workPath = in.readString();
    }

    public ArrayList<StoryboardBean> getList() {
        return list;
    }

    public boolean isEnableSrt() {
        return enableSrt;
    }

    public Map<String, Object> getFontParam() {
        return fontParam;
    }

    public int getRatio() {
        return ratio;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getWorkPath() {
        return workPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeByte((byte) (enableSrt ? 1 : 0));
        dest.writeMap(fontParam);
        dest.writeInt(ratio);
        dest.writeString(voicePath);
        dest.writeString(workPath);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<VideoEditBean> CREATOR = new Creator<VideoEditBean>() {
        @Override
        public VideoEditBean createFromParcel(Parcel in) {
            return new VideoEditBean(in);
        }

        @Override
        public VideoEditBean[] newArray(int size) {
            return new VideoEditBean[size];
        }
    };
}
