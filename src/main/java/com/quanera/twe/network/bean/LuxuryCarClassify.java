/*
 * Read-only pair of a category code and its name, filled from the parsed reply.
 */
package com.quanera.twe.network.bean;

/**
 * A luxury car category.
 */
public class LuxuryCarClassify {

    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
