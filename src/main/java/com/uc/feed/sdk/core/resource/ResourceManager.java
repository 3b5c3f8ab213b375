package com.uc.feed.sdk.core.resource;

import com.uc.feed.sdk.core.controller.FeedController;

/**
 * Fetches resources that items point at.
 */
public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** GETs the URL in the background; empty URLs are ignored. */
    public static boolean loadResource(String url) {
        return FeedController.sendRequest(url);
    }
}
