/*
 * Jackson bean that holds a single title, set from JSON by its setter and read by its getter; any
 * other keys in the section object are ignored.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One section of a paper, named by its title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsConfigItemSection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
