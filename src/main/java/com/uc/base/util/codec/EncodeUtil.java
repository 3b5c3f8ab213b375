package com.uc.base.util.codec;

import android.util.Base64;

import com.uc.base.util.hash.HashUtil;

import java.nio.charset.Charset;

/** Base64 and hex encodings. */
public class EncodeUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected EncodeUtil() {
    }

    /** Base64 with android.util.Base64 flags (2 = NO_WRAP, 8 = URL_SAFE). */
    public static String base64Encode(byte[] data, int flags) {
        return data == null ? null : Base64.encodeToString(data, flags);
    }

    /** The MD5 of the bytes in hex. */
    public static String hashToHex(byte[] data) {
        return HashUtil.digestToHex(data);
    }

    /** A URL- and file-name-safe form of the string (Base64, URL-safe, no padding). */
    public static String encode(String s) {
        return s == null ? null : Base64.encodeToString(s.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
