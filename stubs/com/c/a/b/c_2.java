// Stand-in for the obfuscated image loader's DisplayImageOptions (com.c.a.b): universal-image-loader's options plus a flag that keeps the load off the network.
package com.c.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {
    public final DisplayImageOptions options;
    /** Load only what is cached already; a miss fails as network denied. */
    public final boolean cacheOnly;

    c_2(DisplayImageOptions options, boolean cacheOnly) {
        this.options = options;
        this.cacheOnly = cacheOnly;
    }

    /** The builder (DisplayImageOptions.Builder). */
    public static class a {
        /** Displayer. */
        public BitmapDisplayer le;
        /** Image shown while loading. */
        public Drawable li;
        /** Image shown when loading fails. */
        public Drawable lk;
        /** Keep in the memory cache. */
        public boolean lm;
        /** Keep in the disk cache. */
        public boolean ln;
        /** Load only from the caches. */
        public boolean lx;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public a a(Bitmap.Config bitmapConfig) {
            config = bitmapConfig;
            return this;
        }

        public c_2 bD() {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .bitmapConfig(config)
                    .cacheInMemory(lm)
                    .cacheOnDisk(ln)
                    .showImageOnLoading(li)
                    .showImageOnFail(lk);
            if (le != null) {
                builder.displayer(le);
            }
            return new c_2(builder.build(), lx);
        }
    }
}
