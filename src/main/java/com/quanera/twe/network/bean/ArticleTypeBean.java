/*
 * Pairs an article type name with its subtype names and can travel in Intents or Bundles as a
 * Parcelable. The parcel holds the name followed by the string list, and both are read back in
 * that order.
 */
package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An article type with its subtypes.
 */
public class ArticleTypeBean implements Parcelable {

    private String name;
    private List<String> list;

    public ArticleTypeBean() {
    }

    protected ArticleTypeBean(Parcel in) {
        name = in.readString();
        // createStringArrayList builds a new ArrayList, or yields null when a null list was
        // written.
        list = in.createStringArrayList();
    }

    /**
     * Stores the given list reference without copying it, so later changes made by the caller show
     * through getList.
     */
    public ArticleTypeBean(String name, List<String> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArticleTypeBean> CREATOR = new Creator<ArticleTypeBean>() {
        @Override
        public ArticleTypeBean createFromParcel(Parcel in) {
            return new ArticleTypeBean(in);
        }

        @Override
        public ArticleTypeBean[] newArray(int size) {
            return new ArticleTypeBean[size];
        }
    };
}
