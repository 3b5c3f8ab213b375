/*
 * Each table entry maps a two-letter URL key to a preference name. addIfSet() reads that
 * preference from PrefsStore and appends key=value only when the value is non-empty and the URL
 * lacks that key. appendCommonParams() tries every entry in table order; fillParams() tries only
 * the codes listed in the URL's uc_param_str.
 */
package com.uc.base.util.assistant;

import android.text.TextUtils;

import com.uc.base.util.url.UrlUtils;
import com.uc.prefs.PrefsStore;

/**
 * Adds the client's common parameters to a URL. A URL that names them in its "uc_param_str"
 * (two letters each, e.g. "dnbifr") gets those; any other gets all of them.
 */
public class UrlHelper {
    private static final String[][] PARAMS = {
            {"dn", "UBIDn"},
            {"bi", "UBISiBrandId"},
            {"pf", "UBISiProfileId"},
            {"fr", "UBISiPlatform"},
            {"pr", "UBISiPrd"},
            {"la", "UBISiLang"},
            {"ch", "UBISiCh"},
            {"bt", "UBISiBtype"},
    };

    protected UrlHelper() {
    }

    public static String normalize(String url) {
        return UrlUtils.normalize(url);
    }

    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        for (String[] param : PARAMS) {
            url = addIfSet(url, param);
        }
        return url;
    }

    public static String fillParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A URL with no uc_param_str at all gets every parameter.
        String wanted = UrlUtils.getParamValue(url, "uc_param_str");
        if (wanted == null) {
            return appendCommonParams(url);
        }
        // Reads the list in pairs; a trailing odd character is ignored and unknown codes match
        // nothing, e.g. "dnxxf" can add only dn.
        for (int i = 0; i + 2 <= wanted.length(); i += 2) {
            String code = wanted.substring(i, i + 2);
            for (String[] param : PARAMS) {
                if (param[0].equals(code)) {
                    url = addIfSet(url, param);
                }
            }
        }
        return url;
    }

    private static String addIfSet(String url, String[] param) {
        String value = PrefsStore.getStringValue(param[1]);
        // A key already in the URL is kept as it is, so calling these methods twice adds nothing
        // more.
        if (TextUtils.isEmpty(value) || UrlUtils.getParamValue(url, param[0]) != null) {
            return url;
        }
        return UrlUtils.addParam(url, param[0], value);
    }
}
