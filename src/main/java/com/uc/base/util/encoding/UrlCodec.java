package com.uc.base.util.encoding;

import com.uc.base.util.hash.HashUtil;

/** {@link HashUtil} under the name the picture viewer uses for URL ids. */
public final class UrlCodec extends HashUtil {
    private UrlCodec() {
    }
}
