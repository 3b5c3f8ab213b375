/*
 * Two nulls count as equal; a null and a non-null string do not.
 */
package com.uc.base.util.compare;

/** Null-safe text comparison. */
public final class TextCompare {
    private TextCompare() {
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
