package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An article type with its subtypes.
 */
public class ArticleTypeBean implements Parcelable {

    private List<String> list;

    public ArticleTypeBean() {
    }

    protected ArticleTypeBean(Parcel in) {
        list = in.createStringArrayList();
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
