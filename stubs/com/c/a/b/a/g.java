// Stand-in for the obfuscated image loader's MemoryCacheUtils (com.c.a.b.a): the memory key of a URI at a size.
package com.c.a.b.a;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public final class g {

    private g() {
    }

    public static String a(String imageUri, f size) {
        return MemoryCacheUtils.generateKey(imageUri, size.toImageSize());
    }
}
