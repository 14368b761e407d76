/*
 * Jackson bean for one story comment, filled from JSON through its setters. Keys the class does
 * not declare are ignored, so extra fields from the server do not make parsing fail.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One comment on a story: author name, text, creation time in epoch milliseconds and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsChat implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String comment;
    /**
     * A long because epoch milliseconds pass the int range; a missing key leaves 0.
     */
    private long createdate;
    /**
     * A missing key leaves 0.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
