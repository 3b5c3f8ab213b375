/*
 * Keeps a sliding window of adapter-supplied pages inside a TabPager and lays them out side by
 * side by page index. Each held page is an ItemInfo in items, a list re-sorted by position after
 * every change. onPageChanged rebuilds the window of offscreenLimit pages on each side of a tab,
 * reusing pages that leave it before asking the adapter for new ones. notifyDataSetChanged reaches
 * InnerAdapterObserver, which renumbers or drops pages. Scroll bounds, tab lookup and layout read
 * positions from items, so they cover only the pages held now.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AdapterTabPager extends TabPager {
    /**
     * items is re-sorted with this after every change. clampIndex, isValidIndex and the other
     * bounds methods take its first and last entries as the lowest and highest held positions.
     */
    private static final Comparator positionComparator = new PositionComparator();
    /**
     * Used only when moving to a lower tab, so the reuse search in setCurrentItem meets the
     * highest positions first.
     */
    private static final Comparator reversePositionComparator = new ReversePositionComparator();
    private InnerAdapterObserver adapterObserver;
    private PagerAdapter adapter;
    private List items;
    /**
     * With 1, current tab 5 keeps pages 4 to 6, cut to the adapter's count.
     */
    private int offscreenLimit = 1;
    private Interpolator mInterpolator;

    /**
     * Items returned by instantiateItem must be the child views themselves. isViewFor compares by
     * identity, and layout and lookup only find pages that match.
     */
    public static abstract class  PagerAdapter {
        /**
         * The base getItemPosition returns this, so unless it is overridden every held page is
         * destroyed on notifyDataSetChanged.
         */
        public static int POSITION_NONE = -2;
        AdapterObserver observer;

        public abstract Object instantiateItem(ViewGroup container, int position);

        public abstract void destroyItem(ViewGroup container, int position, Object item);

        /**
         * Returning false makes a reused page be destroyed and instantiated again at its new
         * position.
         */
        public abstract boolean canMoveItem(Object item, int oldPosition, int newPosition);

        public int getItemPosition(Object item) {
            return POSITION_NONE;
        }

        public abstract int getCount();

        public PagerAdapter() {
        }

        public static boolean isViewFor(View view, Object object) {
            return view == object;
        }

        public final void notifyDataSetChanged() {
            if (observer != null) {
                observer.onDataSetChanged();
            }
        }

        public static interface  AdapterObserver {
            public abstract void onDataSetChanged();
        }
    }

    private final class  InnerAdapterObserver implements PagerAdapter.AdapterObserver {
        InnerAdapterObserver(byte b) {
            this();
        }

        @Override
        public final void onDataSetChanged() {
            // few stays true only while fewer than 3 pages and fewer than getCount() pages are
            // held, and any drop or renumbering sets it again. True means the window may have gaps
            // to fill.
            boolean few = true;
            int newTabIndex = -1;
            if (items.size() >= 3 || items.size() >= adapter.getCount()) {
                few = false;
            }
            int i = 0;
            while (i < items.size()) {
                ItemInfo ii = (ItemInfo) items.get(i);
                int newPos = adapter.getItemPosition(ii.item);
                if (newPos == PagerAdapter.POSITION_NONE) {
                    items.remove(i);
                    adapter.destroyItem(AdapterTabPager.this, ii.position, ii.item);
                    i--;
                    few = true;
                    // The current tab is clamped into the new count: current 4 with a count now 3
                    // gives 2, which is scheduled as the jump. When the clamp leaves the tab
                    // unchanged, the refill is left to few.
                    if (currentTab == ii.position) {
                        int max = Math.max(0,
                                Math.min(AdapterTabPager.this.currentTab, adapter.getCount() - 1));
                        if (max != AdapterTabPager.this.currentTab) {
                            newTabIndex = max;
                        }
                    }
                } else if (ii.position != newPos) {
                    // The current tab follows its page, e.g. from 2 to 5.
                    if (ii.position == currentTab) {
                        newTabIndex = newPos;
                    }
                    ii.position = newPos;
                    few = true;
                }
                i++;
            }
            Collections.sort(items, positionComparator);
            // setCurrentItemInternal rebuilds the window itself. Otherwise the window around the
            // unchanged current tab is refilled only when few says it may have gaps.
            if (newTabIndex >= 0) {
                AdapterTabPager.this.setCurrentItemInternal(newTabIndex);
            } else if (few) {
                onPageChanged(AdapterTabPager.this.currentTab);
            }
        }

        private InnerAdapterObserver() {
        }
    }

    static final class  ItemInfo {
        Object item;
        int position;

        ItemInfo() {
        }
    }

    public AdapterTabPager(Context context) {
        super(context);
        items = new ArrayList();
    }

    public AdapterTabPager(Context context, Interpolator interpolator) {
        super(context, interpolator);
        items = new ArrayList();
        mInterpolator = interpolator;
    }

    /**
     * Each visible child that matches a held page is placed at its index times the sum of child
     * width and pageMargin. Position 2, width 300 and margin 10 put its left edge 620 px past the
     * left padding. Children with no matching page are not laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ItemInfo ii = findItemForView(child);
                if (ii != null) {
                    int  iwidth = child.getMeasuredWidth();
                    child.layout(
                            (getPaddingLeft() + (ii.position * iwidth)) + (ii.position * pageMargin),
                            paddingTop,
                            (getPaddingLeft() + (ii.position * iwidth)) + (ii.position * pageMargin) + iwidth,
                            paddingTop + child.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Compares against the last entry, the highest held position, not the adapter's last index. An
     * empty list gives false.
     */
    @Override
    protected final boolean isLastTab() {
        return items == null
                || items.size() <= 0
                || items.get(items.size() - 1) == null ? false
                : ((ItemInfo) items.get(items.size() - 1)).position == currentTab;
    }

    /**
     * Unhooks the old adapter's observer, destroys every held page through that adapter and resets
     * tab and scroll to the start. The new adapter gets the single reused observer, and
     * onPageChanged(0) instantiates the first pages. Passing null only tears down.
     */
    public final void setAdapter(PagerAdapter pageradapter) {
        if (adapter != null) {
            adapter.observer = null;
            for (int i = 0; i < items.size(); i++) {
                ItemInfo ii = (ItemInfo) items.get(i);
                adapter.destroyItem(this, ii.position, ii.item);
            }

            items.clear();
            removeAllViews();
            currentTab = 0;
            scrollTo(0, 0);
        }
        adapter = pageradapter;
        if (adapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new InnerAdapterObserver((byte) 0);
            }
            adapter.observer = adapterObserver;
            onPageChanged(0);
        }
    }

    /**
     * One stride per step up to the highest held position: pageWidth 300, margin 10 and last
     * position 4 give 1240. When pageWidth is 0 the stride is the view width without the margin.
     */
    @Override
    protected final float getMaxScrollX() {
        if (items.size() <= 0) {
            return 0.0F;
        }
        return (float) ((pageWidth == 0 ? getWidth() : pageWidth + pageMargin)
                * ((ItemInfo) items.get(items.size() - 1)).position);
    }

    private ItemInfo findItemForView(View view) {

        Iterator iterator = items.iterator();
        ItemInfo ii;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            ii = (ItemInfo) iterator.next();
        } while (!PagerAdapter.isViewFor(view, ii.item));
        return ii;
    }

    private ItemInfo addItemAt(int position) {
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.item = adapter.instantiateItem(this, position);
        items.add(ii);
        return ii;
    }

    /**
     * The position is set before canMoveItem is asked. A refused move destroys the item at its old
     * position and instantiates one at the new. The entry is appended, so the caller must sort.
     */
    private void rebindItem(ItemInfo oldInfo, int oldPosition, int newPosition) {
        oldInfo.position = newPosition;
        if (!adapter.canMoveItem(oldInfo.item, oldPosition, newPosition)) {
            adapter.destroyItem(this, oldPosition, oldInfo.item);
            oldInfo.item = adapter.instantiateItem(this, newPosition);
        }
        items.add(oldInfo);
    }

    @Override
    protected final void onPageChanged(int scrollingTab) {
        if (adapter != null) {
            int min = Math.max(0, scrollingTab - offscreenLimit);
            int max = Math.min(adapter.getCount() - 1, scrollingTab + offscreenLimit);
            int i = 0;
            List pagesToMove = new ArrayList();
            for (; i < items.size(); i++) {
                ItemInfo ii = (ItemInfo) items.get(i);
                if (ii.position < min || ii.position > max) {
                    items.remove(i);
                    // Steps back so the next entry, now at index i, is not skipped.
                    i--;
                    pagesToMove.add(ii);
                }
            }
            for (i = min; i <= max; i++) {
                if (!hasItemAt(i)) {
                    if (!pagesToMove.isEmpty()) {
                        ItemInfo oldInfo = (ItemInfo) pagesToMove.remove(0);
                        rebindItem(oldInfo, oldInfo.position, i);
                    } else {
                        addItemAt(i);
                    }
                }
            }
            for (Iterator iterator = pagesToMove.iterator(); iterator.hasNext();) {
                ItemInfo ii = (ItemInfo) iterator.next();
                adapter.destroyItem(this, ii.position, ii.item);
            }
            Collections.sort(items, positionComparator);
            requestLayout();
        }
    }

    /**
     * Negated width of pages 0 through the highest held position, with margins between them but
     * not after the last. Width 300, margin 10 and last position 2 give -(3 * 310 - 10) = -920.
     */
    @Override
    protected final int getLeftEdge() {
        if (items.size() <= 0) {
            return 0;
        }
        int width = getWidth() + pageMargin;
        return -(((((ItemInfo) items.get(items.size() - 1)).position + 1) * width) - pageMargin);
    }

    /**
     * Clamps to the held range, not the adapter's: with pages 4 to 6 held, 9 becomes 6 and 1
     * becomes 4.
     */
    @Override
    protected final int clampIndex(int index) {
        if (items.size() <= 0) {
            return 0;
        }
        int lastPageOffset = ((ItemInfo) items.get(items.size() - 1)).position;
        int firstPageOffset = ((ItemInfo) items.get(0)).position;
        if (index > lastPageOffset) {
            return lastPageOffset;
        }
        return index < firstPageOffset ? firstPageOffset : index;
    }

    @Override
    protected final boolean isValidIndex(int index) {
        boolean valid;
        if (items.size() <= 0) {
            valid = false;
        } else {
            int lastPageOffset = ((ItemInfo) items.get(items.size() - 1)).position;
            int firstPageOffset = ((ItemInfo) items.get(0)).position;
            if (index > lastPageOffset || index < firstPageOffset) {
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Skips GONE children, unlike getTabView, and returns null when the tab has no held page.
     */
    @Override
    protected final View getChildForTab(int tabIndex) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ItemInfo ii = findItemForView(child);
                if (ii != null  && ii.position == tabIndex) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing for the current tab, a missing adapter, or an index outside 0 to getCount() -
     * 1. With smoothScroll the target page is made present first. A target within offscreenLimit
     * then scrolls through setCurrentTab, and a farther one is jumped to while both pages slide
     * with paired translate animations.
     */
    public final void setCurrentItem(int item, boolean smoothScroll) {
        if (item != currentTab) {
            if (adapter != null && item >= 0 && item <= adapter.getCount() - 1) {
                if (!smoothScroll) {
                    setCurrentItemInternal(item);
                    return;
                } else {
                    int tbTab = currentTab;
                    int currentTab = this.currentTab;
                    if (adapter != null) {
                        ItemInfo ii = null;
                        int min = currentTab - offscreenLimit;
                        int max = currentTab + offscreenLimit;
                        // With descending order the search takes the page above the current one,
                        // and with ascending order the one below. Either way the page given up
                        // lies on the side being left.
                        if (item < currentTab) {
                            Collections.sort(items, reversePositionComparator);
                        }
                        // Take a nearby page that is neither the current nor the target one, so it can be reused
                        for (int i = 0; i < items.size(); i++) {
                            ItemInfo candidate = (ItemInfo) items.get(i);
                            if (candidate.position >= min
                                    && candidate.position <= max
                                    && candidate.position != currentTab
                                    && candidate.position != item) {
                                items.remove(i);
                                ii = candidate;
                                break;
                            }
                        }
                        // The taken page is rebound only when the target has no page; otherwise it
                        // goes back unchanged below.
                        if (!hasItemAt(item)) {
                            if (ii != null) {
                                rebindItem(ii, ii.position, item);
                                ii = null;
                            } else {
                                addItemAt(item);
                            }
                        }
                        if (ii != null) {
                            items.add(ii);
                        }
                        Collections.sort(items, positionComparator);
                    }
                    if (item <= currentTab + offscreenLimit && item >= currentTab - offscreenLimit) {

                        setCurrentTab(item, smoothScroll);
                        return;
                    } else {
                        this.currentTab = Math.max(0, Math.min(item, adapter.getCount() - 1));
                        if (tbTab != this.currentTab) {
                            // Jumps the scroll to the target at startOffset plus one stride per
                            // tab.
                            scrollTo(startOffset + (this.currentTab * (pageWidth != 0 ? pageWidth + pageMargin
                                    : getMeasuredWidth())), 0);
                            drawAllChildren = true;
                            MyTabAnimationListener listener = new MyTabAnimationListener(this, tbTab);
                            long duration = computeScrollDuration(getMeasuredWidth() + pageMargin);
                            View child = getChildForTab(tbTab);
                            TranslateAnimation ta;
                            // After the jump the old page is off screen. Shifting it by the
                            // distance between the tabs draws it where it was, and it then slides
                            // one page away. From tab 1 to 5 with width 300 and margin 10, it goes
                            // from 1240 to 930, one page left of view.
                            float fromXDelta = (getWidth() + pageMargin) * (this.currentTab - tbTab);
                            if (this.currentTab < tbTab) {
                                ta = new TranslateAnimation(fromXDelta, fromXDelta + getWidth()
                                        + pageMargin, 0.0f, 0.0f);
                            } else {
                                ta = new TranslateAnimation(fromXDelta, fromXDelta - getWidth()
                                        - pageMargin, 0.0f, 0.0f);
                            }
                            ta.setDuration(duration);
                            ta.setInterpolator(mInterpolator);
                            child.startAnimation(ta);
                            // The new page starts one page toward the side it comes from and
                            // slides to rest. Only this animation carries the listener built with
                            // the old tab.
                            child = getChildForTab(this.currentTab);
                            if (this.currentTab < tbTab) {
                                ta = new TranslateAnimation(-getWidth() - pageMargin, 0.0f, 0.0f, 0.0f);
                            } else {
                                ta = new TranslateAnimation(getWidth() + pageMargin, 0.0f, 0.0f, 0.0f);
                            }
                            ta.setAnimationListener(listener);
                            ta.setDuration(duration);
                            ta.setInterpolator(mInterpolator);
                            child.startAnimation(ta);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    private boolean hasItemAt(int tabIndex) {
        Iterator ity = items.iterator();
        ItemInfo ii;
        do {
            if (!ity.hasNext()) {
                return false;
            }
            ii = (ItemInfo) ity.next();
        } while (ii.position != tabIndex);
        return true;
    }

    /** A page adapter under the name some pagers use; see {@link PagerAdapter}. */
    public static abstract class Adapter extends PagerAdapter {
    }

    /** A page listener under the name the picture pager uses; see {@link PageListener}. */
    public interface TabListener extends PageListener {
    }

    /** How the pages may be swiped (0 free), kept for the picture viewer. */
    public int swipeMode;

    // The tab operations under the names the page adapters use.

    public final void addItem(TabItem item) {
        addTab(item);
    }

    public final void addTabItem(TabItem item) {
        addTab(item);
    }

    public final void registerItem(TabItem item) {
        addTab(item);
    }

    public final void removeItem(TabItem item) {
        removeTab(item);
    }

    public final void removeTabItem(TabItem item) {
        removeTab(item);
    }

    public final void unregisterItem(TabItem item) {
        removeTab(item);
    }

    public final void setCurrentIndex(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    public final void selectTab(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * Unlike getChildForTab, this also returns GONE children.
     */
    @Override
    public final View getTabView(int index) {
        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            ItemInfo ii = findItemForView(child);
            if (ii != null && ii.position == index) {
                return child;
            }
        }
        return null;
    }

    /**
     * Needs a non-null adapter. Rebuilds the window around the target, then jumps the scroll with
     * no animation: startOffset 0, pageWidth 300, margin 10 and item 3 give 930. The listener gets
     * the requested index and the previous tab even when nothing changed.
     */
    private void setCurrentItemInternal(int item) {
        int currentTab = this.currentTab;
        onPageChanged(item);
        this.currentTab = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if(currentTab != this.currentTab) {
            scrollTo(startOffset + (this.currentTab * (pageWidth != 0 ? pageWidth + pageMargin
                    : getMeasuredWidth())), 0);

            invalidate();
        }
        if (pageListener != null)
            pageListener.onPageSelected(item, currentTab);
    }
}
