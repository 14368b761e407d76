/*
 * Jackson bean for one paper, filled through setters with unknown JSON keys ignored. It holds the
 * id, a display name, the serviceDomain used as the paper's domain for story requests, an icon and
 * its list of sections.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One paper of the paper config. The splash stores name, serviceDomain and icon under
 * "<id>_name", "<id>_url" and "<id>_logoUrl", and each section under "<id>_<title>".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsConfigItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Prefixes every per-paper preference key, so two papers with the same id would overwrite each
     * other's stored name, URL and logo.
     */
    private String id;
    private String name;
    private String serviceDomain;
    private String icon;
    /**
     * Stays null when the JSON omits sections; each entry adds one "<id>_<title>" key.
     */
    private ArrayList<NewsConfigItemSection> sections;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceDomain() {
        return serviceDomain;
    }

    public void setServiceDomain(String serviceDomain) {
        this.serviceDomain = serviceDomain;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<NewsConfigItemSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<NewsConfigItemSection> sections) {
        this.sections = sections;
    }

}
