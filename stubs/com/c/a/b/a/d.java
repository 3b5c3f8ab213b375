// Stand-in for the obfuscated image loader's extended listener (com.c.a.b.a): also told of the cached file and of loader error codes.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public interface d extends ImageLoadingListener {
    /** The image's file is in the disk cache. */
    void b(String imageUri, File file);

    /** The loader hit an error with this code. */
    void t(int code);
}
