package com.uc.base.util.assistant;

/** {@link UrlHelper} under the names the search, comment and video request code use. */
public final class UrlUtils extends UrlHelper {
    private UrlUtils() {
    }

    public static String normalizeUrl(String url) {
        return normalize(url);
    }

    public static String addParams(String url) {
        return appendCommonParams(url);
    }
}
