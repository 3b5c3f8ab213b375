/*
 * A vertical LinearLayout that acts as a nested-scroll parent: it takes vertical scroll from a
 * nested child and moves its own scrollY between 0 and maxScrollOffset before the child gets the
 * rest. When the gesture stops, it animates to whichever end is nearer. onNestedPreScroll moves
 * the offset directly through setScrollOffset. onStopNestedScroll starts a 200 ms animator whose
 * update and end listeners also call setScrollOffset. onNestedScrollAccepted cancels any running
 * animator, so a new touch takes over from the current position. scrollListener hears each offset
 * change made through setScrollOffset before scrollTo applies it.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.nestedscroll.NestedScrollParent;
import com.uc.framework.nestedscroll.NestedScrollParentHelper;
import com.uc.framework.ui.fade.easing.EaseOutQuart;

public final class CollapsibleLinearLayout extends LinearLayout implements NestedScrollParent {
    public ScrollOffsetListener scrollListener;
    private final NestedScrollParentHelper nestedScrollHelper;
    /**
     * Upper bound for scrollY: 0 is fully expanded and this value is fully collapsed.
     */
    private int maxScrollOffset;
    /**
     * The running snap animation, kept so that the next accepted nested scroll can stop it.
     */
    private ValueAnimator scrollAnimator;

    public CollapsibleLinearLayout(Context context, int maxOffset) {
        super(context);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        this.nestedScrollHelper = new NestedScrollParentHelper(this);
        this.maxScrollOffset = maxOffset;
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        boolean accepted = true;
        // Bit 2 is the vertical scroll axis, so only vertical nested scrolls are accepted.
        if ((axes & 2) == 0) {
            accepted = false;
        }
        return accepted;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        NestedScrollParentHelper helper = this.nestedScrollHelper;
        helper.nestedScrollAxes = axes;
        // Listeners are removed before cancel because cancel would otherwise fire
        // ScrollAnimatorEndListener, which would jump the layout to the old snap target under the
        // new touch.
        if (this.scrollAnimator != null) {
            this.scrollAnimator.removeAllListeners();
            this.scrollAnimator.removeAllUpdateListeners();
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }
    }

    @Override
    public final void onStopNestedScroll(View child) {
        // Snap to fully collapsed or fully expanded, whichever is closer
        if (getScrollY() > this.maxScrollOffset / 2) {
            animateScrollTo(this.maxScrollOffset);
        } else {
            animateScrollTo(0);
        }
    }

    /**
     * Leftover scroll is ignored, so the layout moves only in the pre-scroll phase, before the
     * child scrolls.
     */
    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Example with max 100: at offset 80, dy 30 consumes 20 and clamps to 100, and the child
        // gets the other 10. At offset 20, dy -30 consumes -20 and returns to 0.
        int scrollOffset = getScrollY();
        consumed[0] = 0;
        // Positive dy collapses first. Both branches test the offset read before any change, and
        // dy has one sign, so at most one branch runs.
        if (scrollOffset < maxScrollOffset && dy > 0) {
            if (maxScrollOffset - scrollOffset > dy) {
                consumed[1] = dy;
                setScrollOffset(scrollOffset + dy);
            } else {
                consumed[1] = maxScrollOffset - scrollOffset;
                setScrollOffset(maxScrollOffset);
            }
        }
        // Negative dy expands the layout back toward 0 before the child sees the movement.
        if (scrollOffset > 0 && dy < 0) {
            if (scrollOffset > Math.abs(dy)) {
                consumed[1] = dy;
                setScrollOffset(scrollOffset + dy);
                return;
            }
            consumed[1] = -scrollOffset;
            setScrollOffset(0);
        }
    }

    /**
     * Flings are left to the child; the snap in onStopNestedScroll is the only settling this
     * layout does.
     */
    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final int getNestedScrollAxes() {
        return this.nestedScrollHelper.nestedScrollAxes;
    }

    /**
     * Skips no-op moves so the listener hears only real changes. The listener runs before
     * scrollTo, so getScrollY still returns the old offset inside the callback.
     */
    final void setScrollOffset(int offset) {
        if (getScrollY() != offset) {
            if (this.scrollListener != null) {
                this.scrollListener.onOffsetChanged(offset);
            }
            scrollTo(0, offset);
        }
    }

    /**
     * No animator is created when already at the target. Otherwise the animator is stored before
     * start so that onNestedScrollAccepted can cancel it.
     */
    private void animateScrollTo(int offset) {
        int scrollOffset = getScrollY();
        if (scrollOffset != offset) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollOffset, offset);
            valueAnimator.setDuration(200);
            valueAnimator.setInterpolator(new EaseOutQuart());
            // The update listener applies each intermediate value. The end listener then sets the
            // exact target through the same path.
            valueAnimator.addUpdateListener(new ScrollAnimatorUpdateListener(this));
            valueAnimator.addListener(new ScrollAnimatorEndListener(this, offset));
            this.scrollAnimator = valueAnimator;
            valueAnimator.start();
        }
    }
}
