/*
 * Holds one lookup rule: a selector string, an optional attribute name and an int type, all
 * read-only once built.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectorItem implements Serializable {

    /**
     * Possible values of type; an instance whose type was never set reads 0, which is
     * TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HTML = 1;

    private static final long serialVersionUID = 1660425596390444294L;

    private String selector;
    private String attrib;
    private int type;

    public String getSelector() {
        return selector;
    }

    public String getAttrib() {
        return attrib;
    }

    public int getType() {
        return type;
    }

}
