package com.uc.framework.ui.widget;

/**
 * Told of a pager's page changes and scrolling. Listeners name the callbacks in several ways;
 * each overrides the ones it uses, and the pager's calls reach every spelling.
 */
public interface PageListener {
    /** The pager settled on a page (previous: the page it left). */
    default void onPageSelected(int position, int previous) {
        onPageChanged(position, previous);
        onPageLoaded(position, previous);
    }

    default void onPageLoaded(int position, int previous) {
    }

    default void onPageChanged(int position, int previous) {
    }

    /** The pager starts moving from current to target. */
    default void onPageScrolling(int target, int current) {
        onPageSwitchStart(target, current);
        onScrollDirection(target, current);
    }

    /** Same as {@link #onPageScrolling}: the page moved toward and the one it leaves. */
    default void onScrollDirection(int target, int current) {
    }

    default void onPageSwitchStart(int target, int current) {
    }

    /** The pages scrolled to scrollX (width: a page's width). */
    default void onScrolled(int scrollX, int width) {
        onPageScrolled(scrollX, width);
        onScrolling(scrollX, width);
    }

    default void onPageScrolled(int scrollX, int width) {
    }

    default void onScrolling(int scrollX, int width) {
    }

    /** A drag or fling starts. */
    default void onScrollStart() {
        notifyScrollStart();
        onDragStart();
        prepareChannelView();
    }

    /** A drag starts: the listener prepares what shows beside the current page. */
    default void prepareChannelView() {
    }

    default void notifyScrollStart() {
    }

    default void onDragStart() {
    }

    default void onScrollEnd(int position, int previous) {
    }

    default void onPageScrollEnded(int position, int previous) {
    }

    default void onPageIdle(int position) {
    }

    /** The page at the position was taken out of the pager. */
    default void onPageRecycled(int position) {
    }

    /** The pager was hidden. */
    default void onHidden() {
    }

    default void onPageStateChanged(int state) {
    }

    default void onVisible() {
    }
}
