/*
 * Orders ArticleCounter items by their position field, largest first; any other type throws
 * ClassCastException.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.wemedia.model.ArticleCounter;

import java.util.Comparator;

/**
 * Newest subscription first: by list position, descending.
 */
final class SubscriberComparator implements Comparator {

    final SubscribeManager owner;

    SubscriberComparator(SubscribeManager manager) {
        this.owner = manager;
    }

    @Override
    public final int compare(Object a, Object b) {
        long pa = ((ArticleCounter) a).position;
        long pb = ((ArticleCounter) b).position;
        // Compared directly rather than by subtracting, so wide long gaps cannot overflow; 7
        // against 3 gives -1 and puts 7 first.
        return pa == pb ? 0 : (pa > pb ? -1 : 1);
    }
}
