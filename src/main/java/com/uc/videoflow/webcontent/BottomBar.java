package com.uc.videoflow.webcontent;

import android.net.Uri;

/**
 * Page state by URL: the key a page's title is cached under (its article id, or the URL without
 * its query), and whether a title is cached for it.
 */
public final class BottomBar {
    public enum StateType {
        NONE, CACHED
    }

    public static final class UrlState {
        public final String key;
        public final StateType type;

        UrlState(String key, StateType type) {
            this.key = key;
            this.type = type;
        }
    }

    public BottomBar() {
    }

    public static String keyOf(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String articleId = uri.isHierarchical() ? uri.getQueryParameter("sm_article_id") : null;
        if (articleId != null && articleId.length() > 0) {
            return articleId;
        }
        int query = url.indexOf('?');
        return query > 0 ? url.substring(0, query) : url;
    }

    public static UrlState parseUrl(String url) {
        String key = keyOf(url);
        if (key == null) {
            return null;
        }
        TitleCache cache = TitleCache.getInstance();
        synchronized (cache) {
            return new UrlState(key, cache.entries.containsKey(key) ? StateType.CACHED : StateType.NONE);
        }
    }

    /** The title of a page that has been closed is valid from now on. */
    public static void onPageClosed(String url) {
        String key = keyOf(url);
        TitleCache cache = TitleCache.getInstance();
        synchronized (cache) {
            TitleCache.Entry entry = key != null ? cache.entries.get(key) : null;
            if (entry != null) {
                entry.valid = true;
            }
        }
    }
}
