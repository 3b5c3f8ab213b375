package com.uc.videoflow.business.share;

/** Counts text the way word limits do: a wide (non-ASCII) character is one, two ASCII ones are one. */
final class TextLengthUtil {
    private TextLengthUtil() {
    }

    static int countLength(String text) {
        if (text == null) {
            return 0;
        }
        int halves = 0;
        for (int i = 0; i < text.length(); i++) {
            halves += text.charAt(i) > 127 ? 2 : 1;
        }
        return (halves + 1) / 2;
    }
}
