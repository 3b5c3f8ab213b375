/*
 * Builds URL query strings from a PrefStore, in the order its keys were put, or from a Bundle, in
 * its keySet order. Both go through append, which joins pairs with '&' and UTF-8 encodes each key
 * and value. isAppInstalled asks the application's package manager.
 */
package com.uc.videoflow.business.share.platform;

import android.os.Bundle;

import com.uc.base.system.context.ContextManager;

import java.net.URLEncoder;

/** Query encoding and installed-app checks for the share platforms. */
final class ShareUtil {
    private ShareUtil() {
    }

    static String encodeParams(PrefStore store) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < store.size(); i++) {
            String key = store.getKey(i);
            append(sb, key, store.getValue(key));
        }
        return sb.toString();
    }

    static String encodeBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // A null Bundle value becomes "k="; any other value goes through String.valueOf,
                // so an int 5 gives "k=5".
                append(sb, key, value == null ? "" : String.valueOf(value));
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        try {
            // '&' goes only before pairs after the first, giving "a=1&b=2" with no leading or
            // trailing separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value encodes as empty; URLEncoder turns a space into '+'.
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isAppInstalled(String packageName) {
        try {
            ContextManager.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
