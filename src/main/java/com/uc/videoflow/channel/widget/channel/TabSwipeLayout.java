/*
 * Frame layout that draws only a current page and at most one neighbor during a swipe, chosen by
 * the sign of offset. Each page is clipped against a strip shadowWidth wide just past the layout's
 * right edge, and that strip is filled with the background color. Pages are drawn through
 * child.draw directly, so their scroll and scale are applied by hand here. MirrorView is a
 * separate view that paints another view's content in its own place.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

public final class TabSwipeLayout extends FrameLayout {
    /**
     * Default page scroll duration in ms; ChannelTabContainer copies it into its pager.
     */
    public static int defaultScrollDuration = 400;
    /**
     * Its sign selects the neighbor to draw: negative draws the left one, positive the right one,
     * and zero only the current page.
     */
    public float offset;
    private int backgroundColor;
    private Rect clipRect;
    public View currentPage;
    public final Interpolator mInterpolator;
    public boolean leftEnabled;

    public View leftNeighbor;
    public boolean rightEnabled;
    public View rightNeighbor;
    public Rect shadowRect;
    /**
     * Strip width in pixels from the item padding dimension, truncated to a whole pixel.
     */
    public final float shadowWidth;
    private final float primaryRatio;
    private final float secondaryRatio;

    /**
     * Paints contentView inside itself. View.draw does not apply a view's own scroll, so shifting
     * by minus the content's scroll offsets shows the part of the content currently scrolled into
     * view.
     */
    public final class MirrorView extends View {
        private View content;

        public MirrorView(Context context, View contentView) {
            super(context);
            this.content = contentView;
        }

        @Override
        public final void setScrollX(int scrollX) {
            super.setScrollX(scrollX);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            if (this.content != null) {
                canvas.save();
                canvas.translate((float) (-this.content.getScrollX()), (float) (-this.content.getScrollY()));
                this.content.draw(canvas);
                canvas.restore();
            }
        }
    }

    public TabSwipeLayout(Context context) {
        super(context);
        this.primaryRatio = 0.2F;
        this.secondaryRatio = 0.1F;
        this.shadowWidth = (float) ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_padding));
        this.mInterpolator = new LinearInterpolator();
        this.shadowRect = new Rect();
        this.clipRect = new Rect();
        this.leftEnabled = false;
        this.rightEnabled = false;
    }

    protected final void onDraw(Canvas canvas) {
        // Both rects are set on the first draw where either has zero height and are kept
        // afterwards, so a later resize does not move the strip.
        if (this.clipRect.height() == 0 || this.shadowRect.height() == 0) {
            getDrawingRect(this.clipRect);
            getDrawingRect(this.shadowRect);
            // The strip spans from the layout's width to width plus shadowWidth, for example 1080
            // to 1104 with a 24 px padding.
            this.shadowRect.left = getWidth();
            this.shadowRect.right = (int) (((float) getWidth()) + this.shadowWidth);
        }
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(this.shadowRect);
        // The strip is painted after the layout's own drawing, over its background.
        canvas.drawColor(this.backgroundColor);
        canvas.restore();
    }

    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // With no current page, no child is drawn at all.
        if (this.currentPage == null) {
            return false;
        }
        boolean ret = false;
        // The clip is reset to the full width for every child, because each branch narrows a
        // different edge.
        this.clipRect.right = getWidth();
        this.clipRect.left = 0;
        if (child == this.currentPage) {
            ret = true;
            // A negative offset clips the current page to start past the strip; otherwise it is
            // clipped to end before the strip.
            if (this.offset < 0.0f) {
                this.clipRect.left = this.shadowRect.right;
            } else {
                this.clipRect.right = this.shadowRect.left;
            }
            canvas.save();
            canvas.clipRect(this.clipRect);
            // child.draw skips the transforms a parent normally applies, so the canvas is shifted
            // by the child's scrollX and scaled here instead.
            canvas.translate((float) this.currentPage.getScrollX(), 0.0f);
            rscale(this.currentPage, canvas);
            child.draw(canvas);
            canvas.restore();
        } else if (child == this.leftNeighbor && this.offset < 0.0f) {
            ret = true;
            this.clipRect.right = this.shadowRect.left;
            canvas.save();
            canvas.clipRect(this.clipRect);
            canvas.translate((float) this.leftNeighbor.getScrollX(), 0.0f);
            rscale(this.leftNeighbor, canvas);
            child.draw(canvas);
            canvas.restore();
        } else if (child == this.rightNeighbor && this.offset > 0.0f) {
            ret = true;
            canvas.save();
            this.clipRect.left = this.shadowRect.right;
            canvas.clipRect(this.clipRect);
            canvas.translate((float) this.rightNeighbor.getScrollX(), 0.0f);
            rscale(this.rightNeighbor, canvas);
            child.draw(canvas);
            canvas.restore();
        }
        // True for a child drawn here, false for children that are skipped.
        return ret;
    }

    /**
     * Scales about the view's center; integer division drops the half pixel for odd sizes.
     */
    private static void rscale(View view, Canvas canvas) {
        canvas.scale(view.getScaleX(), view.getScaleY(), (float) (view.getWidth() / 2), (float) (view.getHeight() / 2));
    }

    public final void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The color is kept so onDraw can paint the strip with it.
        this.backgroundColor = color;
    }
}
