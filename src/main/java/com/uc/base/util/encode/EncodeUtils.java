package com.uc.base.util.encode;

import android.util.Base64;

import com.uc.base.util.codec.EncodeUtil;
import com.uc.base.util.hash.HashUtil;

/** {@link EncodeUtil} plus MD5 hex and Base64 decoding, as the login code uses them. */
public final class EncodeUtils extends EncodeUtil {
    private EncodeUtils() {
    }

    public static String md5(byte[] data) {
        return HashUtil.digestToHex(data);
    }

    /** Decoded bytes, or null when the input is not Base64. */
    public static byte[] base64Decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
