/*
 * Pairs a key with a value. Both are set only by the constructor and read through the two getters,
 * and unknown JSON keys are ignored.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A key/value pair, e.g. an account's type and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements Serializable {

    /**
     * A fixed serial version, so Java serialization accepts stored copies of this class.
     */
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public Item(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
