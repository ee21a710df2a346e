/*
 * Holds the AI drawing options in three lists that only have getters. They are filled by whatever
 * sets the private fields, and are null until then. The two nested beans shown implement
 * Parcelable by hand: each writes its fields in a fixed order, and its Parcel constructor reads
 * them back in that same order.
 */
package com.quanera.twe.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * AI drawing configuration: painting styles, picture sizes and prompt samples.
 */
public class AICopyWritingStyleScaleExample {

    private List<PaintingStyleBean> styles;
    private List<ResolutionsBean> resolutions;
    private List<TextSamplesBean> textSamples;

    public List<PaintingStyleBean> getStyles() {
        return styles;
    }

    public List<ResolutionsBean> getResolutions() {
        return resolutions;
    }

    public List<TextSamplesBean> getTextSamples() {
        return textSamples;
    }

    /** A picture size: pixelW by pixelH, labelled resolution, icon name url. */
    public static class ResolutionsBean implements Parcelable {

        private String id;
        private String pixelW;
        private String pixelH;
        private String resolution;
        private String url;
        /**
         * Has no accessor here; it travels in a Parcel as a single byte.
         */
        private boolean selected;

        public ResolutionsBean() {
        }

        /**
         * Must read exactly the order that writeToParcel writes (id, pixelW, pixelH, resolution,
         * url, selected). Adding, removing or reordering a field in only one of the two shifts
         * every later value.
         */
        protected ResolutionsBean(Parcel in) {
            id = in.readString();
            pixelW = in.readString();
            pixelH = in.readString();
            resolution = in.readString();
            url = in.readString();
            // Any non-zero byte counts as true; writeToParcel only ever writes 0 or 1.
            selected = in.readByte() != 0;
        }

        public String getId() {
            return id;
        }

        public String getResolution() {
            return resolution;
        }

        /** The size as sent to the server, "width:height". */
        public String getPixel() {
            // For example, pixelW "1024" and pixelH "768" give "1024:768".
            return pixelW + ":" + pixelH;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(pixelW);
            dest.writeString(pixelH);
            dest.writeString(resolution);
            dest.writeString(url);
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 means the Parcel carries no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild a ResolutionsBean
         * from a Parcel, so neither its name nor its modifiers may change.
         */
        public static final Creator<ResolutionsBean> CREATOR = new Creator<ResolutionsBean>() {
            @Override
            public ResolutionsBean createFromParcel(Parcel in) {
                return new ResolutionsBean(in);
            }

            @Override
            public ResolutionsBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, for Parcel to fill.
                return new ResolutionsBean[size];
            }
        };
    }

    /** A prompt sample with the style and size it was made for. */
    public static class TextSamplesBean implements Parcelable {

        private String name;
        private String desc;
        private String styleId;
        private String resolutionId;

        public TextSamplesBean() {
        }

        /**
         * Reads name, desc, styleId and resolutionId in the same order that writeToParcel writes
         * them.
         */
        protected TextSamplesBean(Parcel in) {
            name = in.readString();
            desc = in.readString();
            styleId = in.readString();
            resolutionId = in.readString();
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getStyleId() {
            return styleId;
        }

        public String getResolutionId() {
            return resolutionId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(styleId);
            dest.writeString(resolutionId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Like ResolutionsBean.CREATOR, this field must keep its name and modifiers for
         * unparcelling to find it.
         */
        public static final Creator<TextSamplesBean> CREATOR = new Creator<TextSamplesBean>() {
            @Override
            public TextSamplesBean createFromParcel(Parcel in) {
                return new TextSamplesBean(in);
            }

            @Override
            public TextSamplesBean[] newArray(int size) {
                return new TextSamplesBean[size];
            }
        };
    }
}
