package com.quanera.twe.network.bean;

/**
 * A sample text for a tweet tool, with the painting style it suits.
 */
public class VideoTextExampleBean {

    private String title;
    private String example_text;
    private String style_id;

    public String getTitle() {
        return title;
    }

    public String getExample_text() {
        return example_text;
    }

    public String getStyle_id() {
        return style_id;
    }
}
