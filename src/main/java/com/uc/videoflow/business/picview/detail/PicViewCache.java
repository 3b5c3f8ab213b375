/*
 * Holds an access-ordered map that keeps at most two entries and drops the least recently used one
 * when a third is put.
 */
package com.uc.videoflow.business.picview.detail;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PicViewCache {
    LruMap cache = new LruMap();

    static final class LruMap extends LinkedHashMap {
        int maxSize = 0;

        public LruMap() {
            // Access order makes get move an entry to the end: put A, put B, get A, put C leaves A
            // and C.
            super(2, 0.75f, true);
            this.maxSize = 2;
        }

        @Override
        protected final boolean removeEldestEntry(Map.Entry eldest) {
            return size() > this.maxSize;
        }
    }
}
