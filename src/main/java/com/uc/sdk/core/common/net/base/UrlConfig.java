package com.uc.sdk.core.common.net.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.uc.feed.sdk.core.common.store.SignerProvider;

/**
 * Base URL of the feed and API server. It is read from the system property
 * {@link #PROPERTY_SERVER_URL}, else from the SDK preference {@link #PREF_SERVER_URL}, else
 * {@link #DEFAULT_URL} (a server on this machine). The value always ends with "/".
 */
public final class UrlConfig {
    public static final String PROPERTY_SERVER_URL = "infoflow.server.url";
    public static final String PREF_SERVER_URL = "infoflow_server_url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8024/";

    private static final UrlConfig INSTANCE = new UrlConfig();

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        String url = System.getProperty(PROPERTY_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            Context context = SignerProvider.getInstance().getContext();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(SignerProvider.PREFS_NAME, Context.MODE_PRIVATE);
                url = prefs.getString(PREF_SERVER_URL, null);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Stores the base URL in the SDK preferences; null removes it. */
    public void setUrl(String url) {
        SignerProvider.getInstance().getPreferences().setStringValue(PREF_SERVER_URL, url);
    }
}
