package com.quanera.twe.network.bean;

import java.io.Serializable;

/**
 * An example attached to a writing category.
 */
public class ExampleBean implements Serializable {
}
