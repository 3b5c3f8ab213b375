package com.uc.base.util.assistant;

/** {@link UrlHelper} under the name the traffic upload uses. */
public final class UrlParamUtil extends UrlHelper {
    private UrlParamUtil() {
    }

    public static String appendParams(String url) {
        return appendCommonParams(url);
    }
}
