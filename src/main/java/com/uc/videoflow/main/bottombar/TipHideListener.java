/*
 * Animation callback that hides a bottom-bar item's tip image once its animation ends.
 */
package com.uc.videoflow.main.bottombar;

import android.view.View;
import android.view.animation.Animation;

public final class TipHideListener implements Animation.AnimationListener {
    final BottomBarItem item;

    public TipHideListener(BottomBarItem bottomBarItem) {
        super();
        item = bottomBarItem;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE hides the tip while keeping its place in layout.
        item.tipView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
