/*
 * Lookups that fall back to null or a default for a null or too-short array or list.
 */
package com.uc.videoflow.business.adapter;

import java.util.List;

public final class ValueUtils {
    public static Object elementAt(int index, Object... values) {
        // A negative index is not caught and throws.
        if (values == null || index >= values.length) return null;
        return values[index];
    }

    public static Object firstOrDefault(List list, Object defaultValue) {
        if (list != null && list.size() > 0) return list.get(0);
        return defaultValue;
    }
}
