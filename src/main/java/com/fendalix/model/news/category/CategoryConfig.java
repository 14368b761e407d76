/*
 * Top-level holder for the category configuration: a list of CategoryConficItem entries under the
 * JSON key catConfig. The list is left null when that key is missing.
 */
package com.fendalix.model.news.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryConfig implements Serializable {

    private static final long serialVersionUID = -3790654630626661780L;

    private ArrayList<CategoryConficItem> catConfig;

    public ArrayList<CategoryConficItem> getCatConfig() {
        return catConfig;
    }

    public void setCatConfig(ArrayList<CategoryConficItem> catConfig) {
        this.catConfig = catConfig;
    }

}
