package com.uc.base.util.encoding;

import com.uc.base.util.codec.EncodeUtil;

/** {@link EncodeUtil} under the name the push test tool uses. */
public final class EncodingUtils extends EncodeUtil {
    private EncodingUtils() {
    }

    public static String encode(byte[] data, int flags) {
        return base64Encode(data, flags);
    }
}
