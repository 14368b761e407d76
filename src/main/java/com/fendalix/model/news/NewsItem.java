package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One news story: a row of a category list, and the story of a NewsLinks reply.
 * id is the paper id; id, section and link together identify the story on the paper's domain.
 * date is an RFC 822 string such as "Tue, 05 Mar 2019 10:00:00 GMT". desc, the story text, comes
 * with the story reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String link;
    private String date;
    private String image;
    private String video;
    private String desc;
    private String section;
    /**
     * Selection state in the favourites list: 0 normal, 1 selected for deletion. The JSON key is
     * "_clearStatus".
     */
    private int _clearStatus;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int get_clearStatus() {
        return _clearStatus;
    }

    public void set_clearStatus(int _clearStatus) {
        this._clearStatus = _clearStatus;
    }

}
