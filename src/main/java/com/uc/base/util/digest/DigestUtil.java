package com.uc.base.util.digest;

import com.uc.base.util.hash.HashUtil;

/** {@link HashUtil} under the name SaveGifTask uses. */
public final class DigestUtil extends HashUtil {
    private DigestUtil() {
    }
}
