package com.quanera.twe.network.bean;

import java.util.List;

/**
 * A writing category: title, prompt id, creator roles and examples.
 */
public class SortInfo {

    public String title;
    public String promptId;
    public List<String> creaters;
    public List<ExampleBean> example;
}
