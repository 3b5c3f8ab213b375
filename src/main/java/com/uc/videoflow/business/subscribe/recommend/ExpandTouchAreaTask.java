/*
 * Runnable that widens the tap target of the page view's refresh icon by giving the icon's parent
 * a touch delegate. It reads the icon's laid-out edges, so it only yields a meaningful rectangle
 * once layout has run. With no icon or no parent it does nothing.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class ExpandTouchAreaTask implements Runnable {
    final SubscribePageView outer;

    ExpandTouchAreaTask(SubscribePageView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (this.outer.refreshIcon != null) {
            View parent = (View) this.outer.refreshIcon.getParent();
            if (parent != null) {
                // Enlarge the icon's touch area on its parent
                int expand = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30);
                // Each side grows by the dimension value: with a value of 30, an icon spanning
                // left 100 to right 140 gets a touch rectangle from 70 to 170.
                parent.setTouchDelegate(new TouchDelegate(new Rect(this.outer.refreshIcon.getLeft() - expand, this.outer.refreshIcon.getTop() - expand, this.outer.refreshIcon.getRight() + expand, this.outer.refreshIcon.getBottom() + expand), this.outer.refreshIcon));
            }
        }
    }
}
