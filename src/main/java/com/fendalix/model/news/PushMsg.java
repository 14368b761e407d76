package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Payload of a push message. id is the push's category id: the service checks its "push_<id>"
 * toggle, and the reader takes the push URL's rootId from it; id, section and link identify the
 * story to fetch from the push URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String link;
    private String section;
    private String image;
    private String newsPaper;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNewsPaper() {
        return newsPaper;
    }

    public void setNewsPaper(String newsPaper) {
        this.newsPaper = newsPaper;
    }

}
