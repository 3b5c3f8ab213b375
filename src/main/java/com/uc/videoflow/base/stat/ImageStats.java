package com.uc.videoflow.base.stat;

/**
 * Image traffic of the feed: count and size in KB of the images loaded, by source type.
 */
public final class ImageStats {
    public static final class Counter {
        public int type1Count;
        public float type1SizeKb;
        public int type2Count;
        public float type2SizeKb;
    }

    public final Counter counter = new Counter();

    private ImageStats() {
    }

    public static final class Holder {
        private static final ImageStats INSTANCE = new ImageStats();

        public static ImageStats getInstance() {
            return INSTANCE;
        }
    }
}
