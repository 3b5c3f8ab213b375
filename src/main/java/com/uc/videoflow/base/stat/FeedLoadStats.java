package com.uc.videoflow.base.stat;

/**
 * The feed's first-page load: timeoutTask is the pending "load took too long" report, removed when
 * the request goes out again.
 */
public final class FeedLoadStats {
    public Runnable timeoutTask;

    private FeedLoadStats() {
    }

    public static final class Holder {
        private static final FeedLoadStats INSTANCE = new FeedLoadStats();

        public static FeedLoadStats getInstance() {
            return INSTANCE;
        }
    }
}
