package com.fendalix.utils;

/**
 * Keys and codes shared across the app: preference keys, intent extras and request codes. The
 * preference keys live in the TAG_SHARED_PREF file that MyPreferences and the My* views read.
 */
public class Define {

    /**
     * SharedPreferences file name, the same literal the My* views and Utils open directly.
     */
    public static final String TAG_SHARED_PREF = "vpnews24";

    // Request and error codes of CategoryListFragment.
    public static final int NORMAL_REQUEST = 0;
    public static final int REFRESH_REQUEST = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_RESPONSE = 3;

    // Request type of the splash calls: this value shows the progress bar.
    public static final int TAG_REQUEST_NORMAL = 0;

    // Startup and config data stored by the splash.
    public static final String TAG_STARTUP_DATA = "startup_data";
    public static final String TAG_EVENT_DATA = "event_data";
    public static final String TAG_BASE_URL = "base_url";
    public static final String TAG_CSSURL = "css_url";
    public static final String TAG_NOTIFICATION_URL = "notification_url";
    public static final String TAG_CONFIG = "config";
    public static final String TAG_CONFIG_VERSION = "config_version";
    public static final String TAG_CATEGORY_CONFIG = "category_config";
    public static final String TAG_CATEGORY_SELECT_ALL = "category_select_all";

    // Settings. SettingsActivity sets TAG_CHANGE_FLAG and home reads TAG_CHANGE_FLAGSTATUS: one key.
    public static final String TAG_CHANGE_THEME = "change_theme";
    public static final String TAG_CHANGE_FONT = "change_font";
    public static final String TAG_CHANGE_FONT_SIZE = "change_font_size";
    public static final String TAG_CHANGE_FLAG = "change_flag";
    public static final String TAG_CHANGE_FLAGSTATUS = TAG_CHANGE_FLAG;
    public static final String TAG_DISABLE_IMAGE = "disable_image";

    // Notification settings.
    public static final String TAG_PUSH_NOTIFICATION = "push_notification";
    public static final String TAG_MUTE_NOTIFICATION = "mute_notification";
    public static final String TAG_GROUP_NOTIFICATION = "group_notification";
    public static final String TAG_SLIP_TIME = "slip_time";
    public static final String TAG_SLIP_START_TIME = "slip_start_time";
    public static final String TAG_SLIP_END_TIME = "slip_end_time";
    public static final String TAG_DELETE_OLDER_RECORDS = "delete_older_records";

    // Account data sent with the push registration.
    public static final String TAG_ACCOUNT_EMAIL = "account_email";
    public static final String TAG_ACCOUNT_USERNAME = "account_username";
    public static final String TAG_IMEI = "imei";
    public static final String TAG_VERSION = "version";
    public static final String TAG_ANNONIMUS_FLAG = "annonimus_flag";

    // Intent extras, argument keys and list positions.
    public static final String TAG_COME_FROM = "come_from";
    public static final String TAG_PUSH = "push";
    public static final String TAG_TITLE = "title";
    public static final String TAG_POSITION = "position";
    public static final String TAG_CATEGORY_DATA = "category_data";
    public static final String TAG_SEC_NEWS_DATA = "sec_news_data";
    public static final String TAG_SEC_NEWS_ITEM_POSITION = "sec_news_item_position";
    public static final String TAG_READ_NEWS_CURRENT_POSITION = "read_news_current_position";
    public static final String TAG_SORT_NEWS_CURRENT_POSITION = "sort_news_current_position";
    public static final String TAG_SEC_TAB_CRICKET = "sec_tab_cricket";

    public static final String url_googlePlay = Const.URL_PLAYSTORE;
}
