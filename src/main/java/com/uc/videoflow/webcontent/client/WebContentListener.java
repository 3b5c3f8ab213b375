package com.uc.videoflow.webcontent.client;

/**
 * Told of the URLs a page navigates to. Returning true keeps the web view from loading the URL
 * itself.
 */
public abstract class WebContentListener {
    public boolean handleUrl(String url) {
        return false;
    }
}
