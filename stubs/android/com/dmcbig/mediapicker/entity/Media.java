// Stand-in for the media picker's Media entity (not served here): one picked image or video file,
// passed back to callers as a Parcelable in the "select_result" list.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class Media implements Parcelable {

    /** mediaType values, the same as MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE / _VIDEO. */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    public String path;
    public String name;
    public String extension;
    /** Last-modified / date-added time in milliseconds. */
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String parentDir;

    public Media(String path, String name, long time, int mediaType, long size, int id, String parentDir) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parentDir = parentDir;
        this.extension = extensionOf(name != null ? name : path);
    }

    /** A Media for a path alone; name, size, time and parent folder are read from the file. */
    public Media(String path) {
        this.path = path;
        File file = path == null ? null : new File(path);
        this.name = file == null ? null : file.getName();
        this.extension = extensionOf(path);
        if (file != null && file.exists()) {
            this.size = file.length();
            this.time = file.lastModified();
            File parent = file.getParentFile();
            this.parentDir = parent == null ? null : parent.getName();
        }
    }

    protected Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        extension = in.readString();
        time = in.readLong();
        mediaType = in.readInt();
        size = in.readLong();
        id = in.readInt();
        parentDir = in.readString();
    }

    /** A field-by-field copy, so a caller can change the copy (e.g. its path) and keep the original. */
    public Media copy() {
        Media media = new Media(path, name, time, mediaType, size, id, parentDir);
        media.extension = extension;
        return media;
    }

    private static String extensionOf(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return dot > slash && dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        dest.writeString(parentDir);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public String toString() {
        return "Media{path='" + path + "', name='" + name + "', size=" + size + ", mediaType=" + mediaType + "}";
    }
}
