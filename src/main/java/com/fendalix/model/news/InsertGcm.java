package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Reply of the push registration. A non-null responseStatus counts as accepted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsertGcm implements Serializable {

    private static final long serialVersionUID = 1L;

    private String responseStatus;

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

}
