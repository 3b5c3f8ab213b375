/*
 * A FrameLayout that acts as a nested-scroll child by itself, turning raw vertical drags into
 * nested pre-scroll and scroll calls so an ancestor nested-scroll parent can take part of the
 * movement before the touch reaches its children. On down, dispatchTouchEvent starts a vertical
 * nested scroll. On move, it offers the delta to the parent when the subclass's
 * shouldInterceptScroll agrees, then shifts the event by what was taken. On up or cancel, it
 * dispatches a fling and stops the nested scroll. The nested-scroll methods keep the accepting
 * parent in the helper. Every event is then passed to the superclass in its adjusted form.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.uc.framework.nestedscroll.NestedScrollChild;
import com.uc.framework.nestedscroll.NestedScrollChildHelper;
import com.uc.framework.nestedscroll.NestedScrollParentUtil;
import com.uc.framework.nestedscroll.NestedScrollViewUtil;

public abstract class NestedScrollFrameLayout extends FrameLayout implements NestedScrollChild {
    /**
     * Passed in the offsetInWindow position, so it receives how far this view moved in the window
     * during a dispatch.
     */
    private final int[] consumedScroll;
    private int invalidPointerId;
    private NestedScrollChildHelper nestedScrollHelper;
    /**
     * Passed in the consumed position, so it receives how much the parent took.
     */
    private final int[] scrollOffset;
    private float lastTouchX;
    private float lastTouchY;

    private int maxFlingVelocity;

    /**
     * Called on each move once a vertical drag has begun. Returning false leaves that move
     * entirely to the children.
     */
    public abstract boolean shouldInterceptScroll(int dy);

    public NestedScrollFrameLayout(Context context) {
        super(context);
        this.consumedScroll = new int[2];
        this.scrollOffset = new int[2];
        this.invalidPointerId = -1;
        this.nestedScrollHelper = new NestedScrollChildHelper(this);
        // Runs after the helper exists, because it reads and writes the helper.
        setNestedScrollingEnabled(true);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    private int touchSlop;

    /**
     * An ongoing nested scroll is stopped before the flag changes, so toggling mid-gesture ends it
     * with the parent.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        if (helper.enabled) {
            NestedScrollViewUtil.stopNestedScroll(helper.view);
        }
        helper.enabled = enabled;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollHelper.enabled;
    }

    /**
     * Walks up the ancestors until one accepts through onStartNestedScroll, then stores it and
     * calls onNestedScrollAccepted. Returns true at once if a parent is already held, and false
     * when disabled or when no ancestor accepts.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        boolean started;
        if (helper.hasNestedScrollingParent()) {
            started = true;
        } else {
            if (helper.enabled) {
                ViewParent parent = helper.view.getParent();
                View child = helper.view;
                for (; parent != null; parent = parent.getParent()) {
                    if (NestedScrollParentUtil.onStartNestedScroll(parent, child, helper.view, axes)) {
                        helper.nestedScrollingParent = parent;
                        NestedScrollParentUtil.onNestedScrollAccepted(parent, child, helper.view, axes);
                        return true;
                    }
                    // Only View ancestors become the child argument for the next level up.
                    if (parent instanceof View) {
                        child = (View) parent;
                    }
                }
            }
            started = false;
        }
        return started;
    }

    @Override
    public void stopNestedScroll() {
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        if (helper.nestedScrollingParent != null) {
            NestedScrollParentUtil.onStopNestedScroll(helper.nestedScrollingParent, helper.view);
            helper.nestedScrollingParent = null;
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollHelper.hasNestedScrollingParent();
    }

    /**
     * The window position is read before and after the parent call, and the difference is written
     * to offsetInWindow so the caller can correct touch coordinates. If all four values are zero,
     * the offset is zeroed and false is returned.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        if (helper.enabled && helper.nestedScrollingParent != null) {
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startY;
                int startX;
                if (offsetInWindow != null) {
                    helper.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                } else {
                    startY = 0;
                    startX = 0;
                }
                NestedScrollParentUtil.onNestedScroll(helper.nestedScrollingParent, helper.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                if (offsetInWindow != null) {
                    helper.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    /**
     * Works like dispatchNestedScroll, but lets the parent act first. With no consumed array, the
     * helper's reusable tempConsumed is used. Entries are zeroed first because a parent may write
     * only some of them. Returns true only if the parent took something.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        boolean result = false;
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        if (helper.enabled && helper.nestedScrollingParent != null) {
            if (dx == 0 && dy == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
            } else {
                int startX;
                int startY;
                if (offsetInWindow != null) {
                    helper.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                } else {
                    startY = 0;
                    startX = 0;
                }
                if (consumed == null) {
                    if (helper.tempConsumed == null) {
                        helper.tempConsumed = new int[2];
                    }
                    consumed = helper.tempConsumed;
                }
                consumed[0] = 0;
                consumed[1] = 0;
                NestedScrollParentUtil.onNestedPreScroll(helper.nestedScrollingParent, helper.view, dx, dy, consumed);
                if (offsetInWindow != null) {
                    helper.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                if (consumed[0] != 0 || consumed[1] != 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Flings reach the parent only while one is held.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        return helper.enabled && helper.nestedScrollingParent != null ? NestedScrollParentUtil.onNestedFling(helper.nestedScrollingParent, helper.view, velocityX, velocityY, consumed) : false;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        NestedScrollChildHelper helper = this.nestedScrollHelper;
        return helper.enabled && helper.nestedScrollingParent != null ? NestedScrollParentUtil.onNestedPreFling(helper.nestedScrollingParent, helper.view, velocityX, velocityY) : false;
    }

    private VelocityTracker velocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker is recycled on up and cancel, so each gesture gets a new one.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.initialDownY = event.getY();
                this.initialDownX = event.getX();
                this.lastTouchY = this.initialDownY;
                // 2 is the vertical scroll axis.
                startNestedScroll(2);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                float x = event.getX();
                // Positive dy means the finger moved up; for example, last 500 and now 470 give
                // 30.
                int dy = ((int) this.lastTouchY) - ((int) y);
                int dx = ((int) this.lastTouchX) - ((int) x);
                this.lastTouchY = y;
                // A drag starts once the finger moves touchSlop from the down point on either
                // axis, and its direction is fixed then. With slop 8, a down at (100,100) and a
                // move to (112,105) start a horizontal drag, since 12 > 5.
                if ((Math.abs(this.initialDownY - y) >= ((float) this.touchSlop) || Math.abs(this.initialDownX - x) >= ((float) this.touchSlop)) && !this.isBeingDragged) {
                    this.isBeingDragged = true;
                    if (Math.abs(x - this.initialDownX) > Math.abs(y - this.initialDownY)) {
                        this.isHorizontalDrag = true;
                    }
                }
                // Because of the argument order, scrollOffset gets the parent's consumed amounts
                // and consumedScroll gets this view's movement in the window.
                if (this.isBeingDragged && !this.isHorizontalDrag && shouldInterceptScroll(dy) && dispatchNestedPreScroll(0, dy, this.scrollOffset, this.consumedScroll)) {
                    // Moving up 20 in the window gives -20, which raises lastTouchY by 20, so the
                    // next dy is not inflated by the view sliding under the finger.
                    this.lastTouchY -= (float) this.consumedScroll[1];
                    // Example: dy 30 with 20 consumed leaves 10, reported to the parent as
                    // unconsumed.
                    int remainingDy = dy - this.scrollOffset[1];
                    // Adding the consumed amount to y hides it from the children: a 30 px upward
                    // move with 20 consumed reaches them as 10. x is then pinned again below.
                    event.offsetLocation((float) dx, (float) this.scrollOffset[1]);
                    if (dispatchNestedScroll(0, 0, 0, remainingDy, this.consumedScroll)) {
                        this.lastTouchY -= (float) this.consumedScroll[1];
                        event.offsetLocation(0.0f, (float) this.consumedScroll[1]);
                    }
                }
                // Keep the horizontal position fixed unless the gesture is a horizontal drag
                if (!this.isHorizontalDrag) {
                    event.offsetLocation(this.initialDownX - event.getX(), 0.0f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel and up both end the drag and dispatch a fling.
            case MotionEvent.ACTION_UP:

                this.isBeingDragged = false;
                this.isHorizontalDrag = false;
                VelocityTracker velocityTracker = this.velocityTracker;
                // 1000 gives pixels per second, capped at the maximum fling velocity. The sign is
                // flipped so that positive matches positive dy.
                velocityTracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
                int yVelocity = -(int) velocityTracker.getYVelocity(this.activePointerId);
                if (Math.abs(yVelocity) > this.minFlingVelocity) {
                    boolean canScroll = false;
                    int scrollY = getScrollY();
                    // canScroll tells whether this layout could still scroll that way; the range
                    // is the first child's height minus the padded height, never below 0. With a
                    // child of 1200 and a view of 1000: at scrollY 0, positive velocity gives true
                    // and negative gives false.
                    if ((scrollY > 0 || yVelocity > 0) && (scrollY < (getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - ((getHeight() - getPaddingBottom()) - getPaddingTop())) : 0) || yVelocity < 0)) {
                        canScroll = true;
                    }
                    // The parent gets the pre-fling first, and only if it declines is the fling
                    // sent, with canScroll as consumed.
                    if (!dispatchNestedPreFling(0.0f, (float) yVelocity)) {
                        dispatchNestedFling(0.0f, (float) yVelocity, canScroll);
                    }
                }

                this.activePointerId = this.invalidPointerId;
                // Stopped after the fling so the parent is still held for it; the parent then gets
                // onStopNestedScroll.
                stopNestedScroll();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            default:
                break;
        }

        // Taken from the adjusted event. During non-horizontal gestures x is pinned to
        // initialDownX, so the next dx is measured from the down point.
        this.lastTouchX = event.getX();
        return super.dispatchTouchEvent(event);
    }

    private int activePointerId;

    private boolean isBeingDragged;

    private boolean isHorizontalDrag;

    private int minFlingVelocity;

    private float initialDownY;

    private float initialDownX;
}
