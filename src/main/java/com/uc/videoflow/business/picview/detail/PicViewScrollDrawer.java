/*
 * Draws the picture window while it is dragged vertically and fades it as it moves.
 * onScrollChanged turns the scroll distance into fadeAlpha and clears or restores the window
 * backgrounds. drawContent then paints the drawer's view under a black layer of that alpha. The
 * bars hide once the fade drops below 0.99 and come back when it is full again, unless the window
 * is locked; the drag or idle state is also copied into the window's scrollState.
 */
package com.uc.videoflow.business.picview.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.uc.framework.BaseDrawer;
import com.uc.framework.BaseWindow;
import com.uc.framework.DrawerConfig;

final class PicViewScrollDrawer extends BaseDrawer {
    final PicViewWindow window;
    /**
     * 1 at rest, falling linearly towards 0 as the drag nears the window's measured height; it
     * stays 0 until the first drag scroll.
     */
    private float fadeAlpha = 0.0f;

    PicViewScrollDrawer(PicViewWindow picViewWindow, BaseWindow baseWindow, DrawerConfig drawerConfig) {
        super(baseWindow, drawerConfig);
        this.window = picViewWindow;
    }

    @Override
    public final void drawContent(Canvas canvas, Rect rect) {
        if (getState() == BaseDrawer.STATE_DRAG) {
            // While dragging, draw the underlying view shifted back and darkened by the fade amount
            int scrollY = Math.abs(this.window.getScrollY());
            canvas.save();
            canvas.translate(0.0f, (float) (-scrollY));
            // A view is asked of drawerConfig on each drag frame and drawn straight onto the
            // shifted canvas without being attached.
            View child = this.window.drawerConfig.createView(this.window);
            if (child != null) {
                child.draw(canvas);
            }
            // Example: fadeAlpha 0.6 gives an alpha of 153, a black layer at 60% over the view.
            canvas.drawColor(Color.argb((int) (255.0f * this.fadeAlpha), 0, 0, 0));
            canvas.restore();
            return;
        }
        super.drawContent(canvas, rect);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getState() == BaseDrawer.STATE_DRAG) {
            int scrollY = Math.abs(this.window.getScrollY());
            // Back at rest, or before layout, the fade is full, and the window, its background
            // view and its content return to opaque black (-16777216 is 0xFF000000).
            if (scrollY <= 0 || this.window.getMeasuredHeight() <= 0) {
                this.fadeAlpha = 1.0f;
                this.window.backgroundView.setAlpha(255);
                this.window.setBackgroundColor(-16777216);
                this.window.contentView.setBackgroundColor(-16777216);
            } else {
                // Example: dragged 400 px in a 1000 px tall window gives 1 - 0.4 = 0.6; the
                // backgrounds turn transparent, leaving drawContent's layer to darken.
                this.fadeAlpha = 1.0f - (((float) scrollY) / ((float) this.window.getMeasuredHeight()));
                this.window.backgroundView.setAlpha(0);
                this.window.setBackgroundColor(0);
                this.window.contentView.setBackgroundColor(0);
            }
            // Hide the bars as soon as the page is dragged, show them again when it is back in place
            if (((double) this.fadeAlpha) < 0.99d) {
                // Bars are hidden only while the title bar is VISIBLE and has no animation that
                // has started.
                if (this.window.getTitleBarVisibility() == 0 && !(this.window.titleBar.getAnimation() != null && this.window.titleBar.getAnimation().hasStarted())) {
                    this.window.hideBars();
                }
            } else if (this.window.getTitleBarVisibility() != 0 && !(this.window.titleBar.getAnimation() != null && this.window.titleBar.getAnimation().hasStarted()) && !this.window.locked) {
                // showBars also creates the bars on first use; a locked window keeps them hidden.
                this.window.showBars();
            }
        }
        if (getState() == BaseDrawer.STATE_DRAG) {
            // "2" is written during a drag and "1" when idle; other states leave scrollState
            // unchanged.
            this.window.scrollState = "2";
        } else if (getState() == BaseDrawer.STATE_IDLE) {
            this.window.scrollState = "1";
        }
    }
}
