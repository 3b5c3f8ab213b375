// Stand-in for the obfuscated image loader's ImageSize (com.c.a.b.a): a target width and height.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class f {
    public final int width;
    public final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize toImageSize() {
        return new ImageSize(width, height);
    }
}
