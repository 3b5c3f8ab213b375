package com.uc.framework.ui.widget;

import java.util.Comparator;

/** Orders a pager's cached pages by position, highest first. */
final class ReversePositionComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return ((AdapterTabPager.ItemInfo) b).position - ((AdapterTabPager.ItemInfo) a).position;
    }
}
