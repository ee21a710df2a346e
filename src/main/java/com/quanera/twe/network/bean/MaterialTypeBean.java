package com.quanera.twe.network.bean;

/**
 * A material category.
 */
public class MaterialTypeBean {
}
