/*
 * Carries one AI drawing between Android components as a Parcelable. writeToParcel flattens the
 * five string fields, and CREATOR rebuilds them through the Parcel constructor in the same order.
 * style_id and resolution have getters but no setters, so in code they can only be filled by that
 * constructor or by field-level parsing.
 */
package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AI drawing: picture url, prompt, style and size. id "-999" marks a fresh, unsaved result.
 */
public class AiDrawInfo2 implements Parcelable {

    private String id;
    private String pic_url;
    private String prompt;
    private String style_id;
    private String resolution;

    public AiDrawInfo2() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Every field is a String, so
     * swapping two reads would not fail; it would silently put one value into another field.
     */
    protected AiDrawInfo2(Parcel in) {
        id = in.readString();
        pic_url = in.readString();
        prompt = in.readString();
        style_id = in.readString();
        resolution = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pic_url);
        dest.writeString(prompt);
        dest.writeString(style_id);
        dest.writeString(resolution);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by the name CREATOR when unparceling, so it must stay public static
     * final.
     */
    public static final Creator<AiDrawInfo2> CREATOR = new Creator<AiDrawInfo2>() {
        @Override
        public AiDrawInfo2 createFromParcel(Parcel in) {
            return new AiDrawInfo2(in);
        }

        @Override
        public AiDrawInfo2[] newArray(int size) {
            return new AiDrawInfo2[size];
        }
    };
}
