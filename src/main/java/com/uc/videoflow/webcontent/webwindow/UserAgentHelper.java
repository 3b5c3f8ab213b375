/*
 * Returns the system web view's default user agent for the application context, or the http.agent
 * property (empty if unset) when that call throws.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.webkit.WebSettings;

import com.uc.base.system.context.ContextManager;

/**
 * The user agent the web pages are loaded with.
 */
public final class UserAgentHelper {
    private UserAgentHelper() {
    }

    public static String getUserAgentString() {
        try {
            return WebSettings.getDefaultUserAgent(ContextManager.getApplicationContext());
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}
