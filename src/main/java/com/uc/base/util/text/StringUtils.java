/*
 * Static string helpers that take null without throwing and return a default, false or an empty
 * result instead. The constructor is protected so that alias classes can extend the class and
 * inherit the statics. compareVersion relies on parseLong and its default to read each version
 * part.
 */
package com.uc.base.util.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Null-safe string helpers. */
public class StringUtils {
    protected StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; a null and a non-null string are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startsWith(String s, String prefix) {
        // False when either argument is null; an empty prefix matches any non-null string.
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static String toSafeString(String s) {
        return s == null ? "" : s;
    }

    /** Trimmed, with runs of whitespace made one space; null stays null. */
    public static String normalize(String s) {
        // \s covers spaces, tabs and line breaks, so "  a \t b  " becomes "a b".
        return s == null ? null : s.trim().replaceAll("\\s+", " ");
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Whitespace around the number is trimmed first, so " 42 " gives 42; a fraction or a
            // value beyond int range gives the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Same rules as parseInt, over the long range.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Replaces every occurrence of target (taken literally). */
    public static String replace(String s, String target, String replacement) {
        // An empty target is refused because String.replace would insert the replacement between
        // every character ("abc" would become "-a-b-c-").
        if (s == null || isEmpty(target) || replacement == null) {
            return s;
        }
        return s.replace(target, replacement);
    }

    /** Splits at each occurrence of separator (taken literally), dropping empty parts. */
    public static String[] split(String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        // An empty separator gives the whole string as one part, even when s is empty.
        if (isEmpty(separator)) {
            return new String[]{s};
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        // With s ",a,,b," and separator ",", commas are found at 0, 2, 3 and 5; only "a" and "b"
        // lie between them, giving {"a", "b"}.
        while ((index = s.indexOf(separator, start)) >= 0) {
            if (index > start) {
                parts.add(s.substring(start, index));
            }
            start = index + separator.length();
        }
        // Adds the text after the last separator, unless it is empty.
        if (start < s.length()) {
            parts.add(s.substring(start));
        }
        return parts.toArray(new String[parts.size()]);
    }

    public static String[] splitToArray(String s, String separator) {
        return split(s, separator);
    }

    /**
     * Compares dotted versions part by part as numbers: negative, 0 or positive as a is lower,
     * equal or higher. A null version is the lowest.
     */
    public static int compareVersion(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int partCount = Math.max(pa.length, pb.length);
        for (int i = 0; i < partCount; i++) {
            // Each part keeps only its leading digits: "2beta" reads as 2, and "rc1" leaves
            // nothing, so it becomes the default 0. Missing parts count as 0, so "1.2" equals
            // "1.2.0", and "1.10" beats "1.9" because 10 > 9.
            long va = i < pa.length ? parseLong(pa[i].replaceAll("\\D.*$", ""), 0) : 0;
            long vb = i < pb.length ? parseLong(pb[i].replaceAll("\\D.*$", ""), 0) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        // Judged by extension only, ignoring case; the file itself is not read.
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }
}
