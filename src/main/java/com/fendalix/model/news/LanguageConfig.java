/*
 * Jackson bean for one group of the paper config. It holds a label and the papers under it, filled
 * through the setters and read through the getters; JSON keys it does not declare are skipped.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of papers in the paper config, with its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;
    /**
     * Stays null when the JSON object has no items key.
     */
    private ArrayList<NewsConfigItem> items;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<NewsConfigItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<NewsConfigItem> items) {
        this.items = items;
    }

}
