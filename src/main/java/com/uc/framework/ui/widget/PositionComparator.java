package com.uc.framework.ui.widget;

import java.util.Comparator;

/** Orders a pager's cached pages by position, lowest first. */
final class PositionComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return ((AdapterTabPager.ItemInfo) a).position - ((AdapterTabPager.ItemInfo) b).position;
    }
}
