/*
 * One type serves two reply shapes: an example video fills cat_id, belong_type, resource_name,
 * example_text and the urls, while a category uses only id and name, leaving the other fields
 * null. It is Parcelable: writeToParcel writes eight strings in a fixed order, and the Parcel
 * constructor reads them back in that order.
 */
package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home example video, or an example category (id, name). belong_type "1"-"7" names the tool that
 * made it.
 */
public class HomeExampleBean implements Parcelable {

    private String id;
    private String name;
    private String cat_id;
    private String belong_type;
    private String resource_name;
    private String example_text;
    private String video_url;
    private String cover_url;

    public HomeExampleBean() {
    }

    /**
     * The read order must match writeToParcel field for field. A new field has to be added at the
     * same position in both, or every later string shifts into the wrong field without any error.
     */
    protected HomeExampleBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        cat_id = in.readString();
        belong_type = in.readString();
        resource_name = in.readString();
        example_text = in.readString();
        video_url = in.readString();
        cover_url = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCat_id() {
        return cat_id;
    }

    /**
     * This is the only setter, letting a caller stamp the owning category onto an item.
     */
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public String getResource_name() {
        return resource_name;
    }

    public String getExample_text() {
        return example_text;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cat_id);
        dest.writeString(belong_type);
        dest.writeString(resource_name);
        dest.writeString(example_text);
        dest.writeString(video_url);
        dest.writeString(cover_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeExampleBean> CREATOR = new Creator<HomeExampleBean>() {
        @Override
        public HomeExampleBean createFromParcel(Parcel in) {
            return new HomeExampleBean(in);
        }

        @Override
        public HomeExampleBean[] newArray(int size) {
            return new HomeExampleBean[size];
        }
    };
}
