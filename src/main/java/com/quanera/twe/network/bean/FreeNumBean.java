package com.quanera.twe.network.bean;

/**
 * The user's free uses.
 */
public class FreeNumBean {
}
