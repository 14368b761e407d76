package com.fendalix.utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP client for the Retrofit calls, and the paper domains stored by the splash.
 */
public class NetworkUtils {

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The paper's serviceDomain, stored by the splash under "<paperId>_url"; null when that paper
     * is not in the stored config.
     */
    public static String getSeviceDomain(Context context, String paperId) {
        return new MyPreferences(context).getString(paperId + "_url", null);
    }
}
