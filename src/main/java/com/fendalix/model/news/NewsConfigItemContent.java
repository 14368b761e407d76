/*
 * Describes how to pull news items out of a fetched page: one SelectorItem for each part of an
 * item (root, title, link, description, image, date), plus the page type. Jackson fills it from
 * JSON and ignores unknown keys, and any part the JSON leaves out stays null.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsConfigItemContent implements Serializable {

    /**
     * The two expected values for type; nothing in this class checks that type actually holds one
     * of them.
     */
    public static final String ITEM_CONTENT_TYPE_HTML = "html";
    public static final String ITEM_CONTENT_TYPE_XML = "xml";
    /**
     * Fixed so that serialized copies stay readable after the class is recompiled; change it only
     * when the stored form must break.
     */
    private static final long serialVersionUID = 3735979259365912276L;

    private SelectorItem root;
    private SelectorItem title;
    private SelectorItem link;
    private SelectorItem description;
    private SelectorItem image;
    private SelectorItem date;
    /**
     * Stored exactly as given, and null when the JSON omits it.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SelectorItem getRoot() {
        return root;
    }

    public void setRoot(SelectorItem root) {
        this.root = root;
    }

    public SelectorItem getTitle() {
        return title;
    }

    public void setTitle(SelectorItem title) {
        this.title = title;
    }

    public SelectorItem getLink() {
        return link;
    }

    public void setLink(SelectorItem link) {
        this.link = link;
    }

    public SelectorItem getDescription() {
        return description;
    }

    public void setDescription(SelectorItem description) {
        this.description = description;
    }

    public SelectorItem getImage() {
        return image;
    }

    public void setImage(SelectorItem image) {
        this.image = image;
    }

    public SelectorItem getDate() {
        return date;
    }

    public void setDate(SelectorItem date) {
        this.date = date;
    }

}
