/*
 * Pairs an int id with a list of section names, bound from JSON by Jackson. The getter returns the
 * same list instance it stores, so callers share it.
 */
package com.fendalix.model.news.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryConficSubItem implements Serializable {

    private static final long serialVersionUID = -3790654630626661780L;

    /**
     * 0 when the JSON has no id key.
     */
    private int id;
    private ArrayList<String> sections;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getSections() {
        return sections;
    }

    public void setSections(ArrayList<String> sections) {
        this.sections = sections;
    }

}
