package com.quanera.twe.network.bean;

/**
 * One line of a chat tweet, spoken by role "assistant" or "user".
 */
public class StreamInfo {

    private String role;
    private String content;

    public StreamInfo(String role) {
        this.role = role;
    }

    public boolean isAssistant() {
        return "assistant".equals(role);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
