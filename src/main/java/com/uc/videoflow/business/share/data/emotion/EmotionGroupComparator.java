/*
 * Orders emotion groups by addedTime, newest first. For example, left 500 and right 300 give -1,
 * so left sorts earlier. A null on either side compares as equal.
 */
package com.uc.videoflow.business.share.data.emotion;

import java.util.Comparator;

final class EmotionGroupComparator implements Comparator {
    final EmotionRepository repository;

    EmotionGroupComparator(EmotionRepository repository) {
        this.repository = repository;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        EmotionGroup left = (EmotionGroup)lhs;
        EmotionGroup right = (EmotionGroup)rhs;
        return (left == null || right == null) ? 0 : ((left.addedTime - right.addedTime) > 0 ? -1 : ((left.addedTime - right.addedTime) >= 0 ? 0 : 1));
    }
}
