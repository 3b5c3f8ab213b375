// Stand-in for the obfuscated image loader's PauseOnScrollListener (com.c.a.b.a): pauses loading while a list flings.
package com.c.a.b.a;

import com.c.a.b.h;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class i extends PauseOnScrollListener {

    public i(h loader) {
        super(ImageLoader.getInstance(), false, true);
    }
}
