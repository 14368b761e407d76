/*
 * Carries the start-up settings the app reads as JSON: service URLs, two language-specific values,
 * a version number with its URL and message, a stylesheet URL and two display counts. Jackson
 * binds the snake_case keys through the matching getters and setters and drops unknown keys. Every
 * field can also be set directly, since they are plain mutable properties.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartUp implements Serializable {

    /**
     * Fixed so that a serialized StartUp stays readable after recompiling.
     */
    private static final long serialVersionUID = -3876131734546971601L;

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    String base_url;
    String notification_url;
    String register_gcm;
    String change_log;
    String config_version;
    String tamil;
    String english;
    /**
     * Stays 0 when the JSON has no version key.
     */
    int version;
    String url;
    String message;

    /**
     * The only camelCase property here, so the JSON key must be spelled cssUrl, not css_url.
     */
    String cssUrl;

    /**
     * Both counts start at 3 and keep that value when the JSON omits them, because Jackson calls a
     * setter only for keys it actually finds.
     */
    int message_count = 3;
    int change_log_count = 3;

    public int getChange_log_count() {
        return change_log_count;
    }

    public void setChange_log_count(int change_log_count) {
        this.change_log_count = change_log_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public String getCssUrl() {
        return cssUrl;
    }

    public void setCssUrl(String cssUrl) {
        this.cssUrl = cssUrl;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getNotification_url() {
        return notification_url;
    }

    public void setNotification_url(String notification_url) {
        this.notification_url = notification_url;
    }

    public String getRegister_gcm() {
        return register_gcm;
    }

    public void setRegister_gcm(String register_gcm) {
        this.register_gcm = register_gcm;
    }

    public String getChange_log() {
        return change_log;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public String getConfig_version() {
        return config_version;
    }

    public void setConfig_version(String config_version) {
        this.config_version = config_version;
    }

    public String getTamil() {
        return tamil;
    }

    public void setTamil(String tamil) {
        this.tamil = tamil;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
