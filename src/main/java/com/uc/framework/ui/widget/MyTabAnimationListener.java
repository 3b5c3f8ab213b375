package com.uc.framework.ui.widget;

import android.view.animation.Animation;

/**
 * A jump between far pages: the pager has moved at once, so when the entering page's slide
 * starts the change from the page it left is told, as a scroll's end tells it
 * (TabPager.computeScroll); when the slide ends, the pager goes back to drawing only the pages
 * near the current one.
 */
final class MyTabAnimationListener implements Animation.AnimationListener {
    private final AdapterTabPager pager;
    private final int fromTab;

    MyTabAnimationListener(AdapterTabPager pager, int fromTab) {
        this.pager = pager;
        this.fromTab = fromTab;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.pager.onPageSelected(this.pager.currentTab, this.fromTab);
        if (this.pager.pageListener != null) {
            this.pager.pageListener.onPageSelected(this.pager.currentTab, this.fromTab);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.pager.drawAllChildren = false;
        this.pager.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
