package com.quanera.twe.network.bean;

import java.util.List;

/**
 * An AI assistant tool, read from JSON: name, desc, subName, firstContent and its sample questions.
 */
public class ToolsBean extends TextBean {

    public String name;
    public String desc;
    public String subName;
    public String firstContent;
    public List<TextBean> questionList;
}
