package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One story_data row: the reply of a story request (detailedNews, as JSON) cached under
 * key "<paper id>_<section>_<link>", with the save time in epoch milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryNews implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String key;
    private String detailedNews;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDetailedNews() {
        return detailedNews;
    }

    public void setDetailedNews(String detailedNews) {
        this.detailedNews = detailedNews;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
