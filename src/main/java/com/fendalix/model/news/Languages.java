/*
 * Holds the list of language entries read from JSON by Jackson; unknown keys are skipped, and the
 * list stays null when the JSON has no items key.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Languages implements Serializable {

    private static final long serialVersionUID = 1L;

    ArrayList<LanguageConfig> items;

    public ArrayList<LanguageConfig> getItems() {
        return items;
    }

    public void setItems(ArrayList<LanguageConfig> items) {
        this.items = items;
    }
}
