package com.uc.base.util.url;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers: query parameters, host and domain, the app's "ext:" command URLs. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** Appends key=value to the query, even if the key is already there. */
    public static String addParam(String url, String key, String value) {
        if (url == null || key == null) {
            return url;
        }
        String encoded = Uri.encode(key) + "=" + (value == null ? "" : Uri.encode(value));
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String sep = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + sep + encoded + fragment;
    }

    /** Sets key to value: replaces the first key=... pair, or appends one. */
    public static String setParam(String url, String key, String value) {
        if (url == null || key == null) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        int q = base.indexOf('?');
        if (q >= 0) {
            String[] pairs = base.substring(q + 1).split("&", -1);
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                int eq = pair.indexOf('=');
                String name = eq >= 0 ? pair.substring(0, eq) : pair;
                if (key.equals(Uri.decode(name))) {
                    pairs[i] = name + "=" + (value == null ? "" : Uri.encode(value));
                    return base.substring(0, q + 1) + TextUtils.join("&", pairs) + fragment;
                }
            }
        }
        return addParam(url, key, value);
    }

    /** The decoded value of the first key=... pair in the query, or null. */
    public static String getParamValue(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        int hash = url.indexOf('#', q);
        String query = hash >= 0 ? url.substring(q + 1, hash) : url.substring(q + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(Uri.decode(name))) {
                return eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            }
        }
        return null;
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(normalize(url)).getHost();
    }

    /** Scheme and host, e.g. "http://host.example" for "http://host.example/a?b". */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(normalize(url));
        if (uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /** Trims the URL and gives an address without a scheme "http://". */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.length() == 0 || trimmed.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    /** The app's own command URLs start with "ext:". */
    public static boolean isExtUrl(String url) {
        return url != null && url.trim().toLowerCase().startsWith("ext:");
    }

    /** The URL an intent's data carries: its "url" query parameter, or the address itself. */
    public static String getUrlFromUri(Uri data) {
        if (data == null) {
            return null;
        }
        if (data.isHierarchical()) {
            String url = data.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        String scheme = data.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return data.toString();
        }
        return null;
    }
}
