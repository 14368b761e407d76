package com.fendalix.model.news.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One category of the category config: its id, title and the base URL its news list is
 * fetched from. Home keeps its shown/hidden state under "category_<title>".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryConficItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String baseurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

}
