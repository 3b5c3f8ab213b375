package com.uc.base.util.codec;

import com.uc.base.util.hash.HashUtil;

/** {@link HashUtil} under the name the favourites store uses for its keys. */
public final class KeyEncoder extends HashUtil {
    private KeyEncoder() {
    }
}
