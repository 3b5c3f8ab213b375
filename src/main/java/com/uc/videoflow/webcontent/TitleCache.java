package com.uc.videoflow.webcontent;

import java.util.HashMap;

/**
 * Titles of pages seen, by page key (BottomBar.keyOf). Once such a page has been closed, its
 * title is valid and a page opened again from outside shows it at once.
 */
public final class TitleCache {
    public static final class Entry {
        public final String title;
        /** Set once the page has been read and closed. */
        public boolean valid;

        Entry(String title) {
            this.title = title;
        }
    }

    private static final TitleCache INSTANCE = new TitleCache();
    public final HashMap<String, Entry> entries = new HashMap<String, Entry>();

    private TitleCache() {
    }

    public static TitleCache getInstance() {
        return INSTANCE;
    }

    public final synchronized void put(String key, String title) {
        if (key != null && title != null && title.length() > 0) {
            Entry old = entries.get(key);
            Entry entry = new Entry(title);
            entry.valid = old != null && old.valid;
            entries.put(key, entry);
        }
    }
}
