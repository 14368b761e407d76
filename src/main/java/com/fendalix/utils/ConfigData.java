package com.fendalix.utils;

import android.content.Context;

import com.fendalix.model.news.LanguageConfig;
import com.fendalix.model.news.Languages;
import com.fendalix.model.news.NewsConfigItem;

/**
 * Looks papers up in the paper config the splash stores under Define.TAG_CONFIG.
 */
public class ConfigData {

    Context mContext;

    public ConfigData(Context context) {
        this.mContext = context;
    }

    /**
     * The stored config is read on every call, so a refreshed config applies at once. Returns
     * null when no paper has this id.
     */
    public NewsConfigItem getConfigItem(String paperId) {
        String config = new MyPreferences(mContext).getString(Define.TAG_CONFIG, null);
        Languages languages = (Languages) Utils.getObjectFromString(config, Languages.class);
        for (LanguageConfig languageConfig : languages.getItems()) {
            for (NewsConfigItem newsConfigItem : languageConfig.getItems()) {
                if (newsConfigItem.getId().equals(paperId)) {
                    return newsConfigItem;
                }
            }
        }
        return null;
    }
}
