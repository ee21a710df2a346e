/*
 * Carries one shot between screens as a Parcelable: four strings and a string list are written in
 * a fixed order and read back in that same order. screenPrompt and the two role fields have
 * setters but no getters, so they travel inside the parcel but cannot be read back through this
 * class.
 */
package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One storyboard shot: its lines (screenWords), picture prompt, role description and picture.
 */
public class StoryboardBean implements Parcelable {

    private String screenWords;
    private String screenPrompt;
    private String roleDesc;
    /**
     * Kept apart from the single-string roleDesc. Both are parcelled, and either may be null.
     */
    private List<String> roleDesclist;
    private String picUrl;

    public StoryboardBean() {
    }

    /**
     * The list is read fourth, between roleDesc and picUrl, to match writeToParcel. Moving the
     * read on only one side would corrupt picUrl.
     */
    protected StoryboardBean(Parcel in) {
        screenWords = in.readString();
        screenPrompt = in.readString();
        roleDesc = in.readString();
        roleDesclist = in.createStringArrayList();
        picUrl = in.readString();
    }

    public String getScreenWords() {
        return screenWords;
    }

    public void setScreenWords(String screenWords) {
        this.screenWords = screenWords;
    }

    public void setScreenPrompt(String screenPrompt) {
        this.screenPrompt = screenPrompt;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public void setRoleDesclist(List<String> roleDesclist) {
        this.roleDesclist = roleDesclist;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenWords);
        dest.writeString(screenPrompt);
        dest.writeString(roleDesc);
        dest.writeStringList(roleDesclist);
        dest.writeString(picUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoryboardBean> CREATOR = new Creator<StoryboardBean>() {
        @Override
        public StoryboardBean createFromParcel(Parcel in) {
            return new StoryboardBean(in);
        }

        @Override
        public StoryboardBean[] newArray(int size) {
            return new StoryboardBean[size];
        }
    };
}
