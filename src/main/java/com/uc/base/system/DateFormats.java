/*
 * Hands out a SimpleDateFormat for a pattern, caching one instance per pattern in a map private to
 * each thread, so the class itself needs no locking.
 */
package com.uc.base.system;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** SimpleDateFormats by pattern, one set per thread (they are not thread-safe). */
public class DateFormats {
    /**
     * Each thread builds its own map on first use, and entries are never removed, so a thread
     * holds one format per distinct pattern it has asked for.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> sFormats = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<String, SimpleDateFormat>();
        }
    };

    protected DateFormats() {
    }

    public static SimpleDateFormat get(String pattern) {
        Map<String, SimpleDateFormat> formats = sFormats.get();
        SimpleDateFormat format = formats.get(pattern);
        if (format == null) {
            // The default locale is read only when the format is first created, so a later locale
            // change does not reach a cached format.
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, format);
        }
        return format;
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return get(pattern);
    }
}
