package com.fendalix.utils;

/**
 * Server and page URLs. The news server runs on this machine (port 80). Every URL used as a
 * Retrofit base URL ends in "/".
 */
public class Const {

    /**
     * First-run server address; later calls use the base_url stored from the startup record.
     */
    public static final String BASE_URL = "http://localhost/";

    /**
     * Push story base URL. Utils.getFormatedUrl replaces "<rootId>" with the paper's root id.
     */
    public static final String BASE_URL_PUSH = BASE_URL + "push/<rootId>/";

    public static final String URL_INSERT_GCM = BASE_URL + "gcm/";

    public static final String URL_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.fendalix";
    public static final String URL_FB = "https://www.facebook.com/";
    public static final String URL_GPLUS = "https://plus.google.com/";
    public static final String URL_TWITTER = "https://twitter.com/";
}
