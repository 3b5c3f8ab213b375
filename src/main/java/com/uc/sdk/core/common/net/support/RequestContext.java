package com.uc.sdk.core.common.net.support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one request: query parameters for the URL (keys may carry a trailing "="),
 * extra parameters for the body, and the URL once UrlHelper has built it.
 */
public class RequestContext {
    /** Query parameters as given ("cid=" and "cid" are the same parameter). */
    public final Map<String, Object> params = new LinkedHashMap<String, Object>();
    public final Map<String, Object> extraParams = new LinkedHashMap<String, Object>();
    public String path;
    public String url;

    public RequestContext() {
    }

    public final RequestContext add(String key, String value) {
        return addParam(key, value);
    }

    /** Stores the value's text under the key. */
    public final RequestContext addParam(String key, Object value) {
        if (key != null) {
            params.put(key, value == null ? null : String.valueOf(value));
        }
        return this;
    }

    /** The query parameters with keys without the trailing "=". */
    public final Map<String, String> getQueryParams() {
        Map<String, String> query = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("=")) {
                key = key.substring(0, key.length() - 1);
            }
            query.put(key, entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return query;
    }

    public final String getUrl() {
        return url;
    }
}
