package com.quanera.twe.event;

/**
 * The event posted on RxBus tag "refresh": its type names what changed.
 */
public class RefreshEvent {
    public String type;
    public int tabIndex;
    public int position = -1;
    private String content;

    public RefreshEvent(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }
}
