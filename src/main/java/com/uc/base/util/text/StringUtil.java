package com.uc.base.util.text;

/** {@link StringUtils} under the name ConfigLoader and InfoFlowWindow use. */
public final class StringUtil extends StringUtils {
    private StringUtil() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
