/*
 * Jackson bean for the story reply, filled through its setters. Unknown JSON keys are skipped, so
 * only the four declared fields are kept.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the story request: responseCode 0 on success, the paper name (news), the section and
 * the story in data (one item).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsLinks implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A missing key leaves 0, the success value, so a reply without responseCode reads as a
     * success.
     */
    private int responseCode;
    private String news;
    private String section;
    /**
     * Null when the reply has no data key; the story sits at index 0 of this list.
     */
    private ArrayList<NewsItem> data;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public ArrayList<NewsItem> getData() {
        return data;
    }

    public void setData(ArrayList<NewsItem> data) {
        this.data = data;
    }

}
