package com.uc.framework.ui.widget;

import android.view.animation.Animation;

/**
 * Ends a jump between far pages: when the entering page's slide ends, the pager goes back to
 * drawing only the pages near the current one.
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
