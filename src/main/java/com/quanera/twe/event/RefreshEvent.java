package com.quanera.twe.event;

import com.quanera.twe.network.bean.Mp3Info;

/**
 * The event posted on RxBus tag "refresh": its type names what changed.
 */
public class RefreshEvent {
    public String type;
    public int tabIndex;
    public int position = -1;
    /** "textChange": the new text. */
    private String content;
    /** "update_audio": the file picked in AddMediaActivity, and its kind ("audio" / "video"). */
    private Mp3Info mp3Info;
    private String mediaType;

    public RefreshEvent(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Same as {@link #getContent()}. */
    public String getText() {
        return content;
    }

    /** Same as {@link #getContent()}. */
    public String getValue() {
        return content;
    }

    public Mp3Info getMp3Info() {
        return mp3Info;
    }

    public void setMp3Info(Mp3Info mp3Info) {
        this.mp3Info = mp3Info;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
