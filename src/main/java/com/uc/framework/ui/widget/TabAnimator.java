package com.uc.framework.ui.widget;

/** An over-scroll animation of a pager. */
public abstract class TabAnimator {
    public abstract boolean isRunning();

    /** The pager was dragged by distance past its end; width is the page width. */
    public abstract void onOverscroll(TabPager pager, int width, int distance);

    /** The drag ended: animate back. */
    public abstract void animate(TabPager pager);

    public abstract void cancel();
}
