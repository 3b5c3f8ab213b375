/*
 * Keeps a list of page views stacked in a FrameLayout pager with only the page at mIndex visible,
 * plus a dot indicator whose dot count follows the list size. A swipe in the pager calls moveBy,
 * which wraps the index modulo the page count, updates visibility and then calls
 * notifyScrollStart, onPageSelected and onPageShown in that order for subclasses. initPager has to
 * run before setPageViews for the views to be attached, because setPageViews only stores the list
 * while pager and indicator are null.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the carousel cards: a pager that shows one page view at a time and a dot indicator.
 * A horizontal swipe moves to the next or previous page, wrapping around. Subclasses call
 * initPager, place pager and indicator, hand in their page views with setPageViews and follow the
 * page changes through onPageSelected / onPageShown.
 */
public class ErrorPanel extends RelativeLayout {
    public Pager pager;
    public DotIndicator indicator;
    /**
     * Raw list of View objects in page order; getPageViews returns this same list object, not a
     * copy.
     */
    protected final List pages = new ArrayList();
    /**
     * Index of the visible page; setPageViews resets it to 0 even when the list is empty, and
     * onPageSelected writes it again.
     */
    public int mIndex;

    public ErrorPanel(Context context) {
        super(context);
    }

    protected final void initPager() {
        pager = new Pager(getContext());
        indicator = new DotIndicator(getContext());
    }

    public final void setPageViews(List views) {
        // Elements are copied into pages, so later changes to the caller's list do not reach the
        // panel.
        pages.clear();
        if (views != null) {
            pages.addAll(views);
        }
        if (pager != null) {
            pager.removeAllViews();
            for (Object view : pages) {
                View page = (View) view;
                // A view can have only one parent, and addView throws for a child that still has
                // one; a page sitting in some other FrameLayout is detached first.
                if (page.getParent() instanceof FrameLayout) {
                    ((FrameLayout) page.getParent()).removeView(page);
                }
                pager.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        if (indicator != null) {
            // count drives the indicator's measured width and the number of dots drawn.
            indicator.count = pages.size();
        }
        // The index shown before the reset is passed on as previous; onPageShown is not called for
        // this reset.
        int previous = mIndex;
        mIndex = 0;
        showPage(0);
        onPageSelected(0, previous);
    }

    public final List getPageViews() {
        return pages;
    }

    /**
     * Hidden pages are INVISIBLE rather than GONE, so each keeps its layout size in the pager.
     */
    private void showPage(int index) {
        for (int i = 0; i < pages.size(); i++) {
            ((View) pages.get(i)).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    final void moveBy(int step) {
        int count = pages.size();
        if (count == 0) {
            return;
        }
        // The hook runs before the index changes, so a subclass still sees the old mIndex.
        notifyScrollStart();
        int old = mIndex;
        // The double modulo keeps a backward step non-negative: with 3 pages at index 0, step -1
        // gives (-1 % 3 + 3) % 3 = 2, and from index 2 step 1 wraps to 0.
        int next = ((old + step) % count + count) % count;
        mIndex = next;
        showPage(next);
        onPageSelected(next, old);
        onPageShown(old, next);
    }

    public void onPageSelected(int index, int previous) {
        mIndex = index;
    }

    public void notifyScrollStart() {
    }

    public void onPageShown(int oldPos, int newPos) {
    }

    /**
     * Holds the page views; a horizontal swipe past the touch slop changes the page.
     */
    public final class Pager extends FrameLayout {
        public boolean autoScrolling;
        private float downX;
        private boolean swiping;
        private final int touchSlop;

        Pager(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    swiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only horizontal travel beyond the slop counts; from then on the pager takes
                    // the gesture from its pages and asks its parent not to intercept, so an
                    // enclosing scroller does not steal the swipe.
                    if (Math.abs(event.getX() - downX) > touchSlop) {
                        swiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            return swiping;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    // Claiming DOWN makes this view receive the following MOVE and UP events when
                    // no child consumed the down.
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    if (Math.abs(dx) > touchSlop) {
                        // A leftward move (dx < 0) goes to the next page and a rightward one to
                        // the previous page; the page changes once per gesture, on release.
                        moveBy(dx < 0 ? 1 : -1);
                    }
                    swiping = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    return true;
                default:
                    return true;
            }
        }
    }

    /**
     * A row of dots, the current page's dot in activeColor.
     */
    public final class DotIndicator extends View {
        public int dotRadius = 5;
        public int dotSpacing = 5;
        public int currentIndex;
        public int activeColor = 0xffffffff;
        public int inactiveColor = 0x4dffffff;
        int count;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DotIndicator(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Room for count dots and the gaps between them: 3 dots of radius 5 with spacing 5
            // give 3 * 10 + 2 * 5 = 40 px, plus padding.
            int width = count > 0 ? count * dotRadius * 2 + (count - 1) * dotSpacing : 0;
            setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(dotRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cy = getHeight() / 2.0f;
            // x is the centre of the current dot; each step moves one diameter plus the spacing.
            float x = getPaddingLeft() + dotRadius;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == currentIndex ? activeColor : inactiveColor);
                canvas.drawCircle(x, cy, dotRadius, paint);
                x += dotRadius * 2 + dotSpacing;
            }
        }
    }
}
