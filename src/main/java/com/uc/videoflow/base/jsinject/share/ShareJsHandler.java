package com.uc.videoflow.base.jsinject.share;

/**
 * The share side of the JS bridge; pages hear of shares through the "biz.onShare" event.
 */
public final class ShareJsHandler {
    private static final ShareJsHandler INSTANCE = new ShareJsHandler();

    private ShareJsHandler() {
    }

    public static ShareJsHandler getInstance() {
        return INSTANCE;
    }
}
