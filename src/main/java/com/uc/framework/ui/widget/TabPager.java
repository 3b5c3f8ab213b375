/*
 * Hosts its children as side-by-side horizontal pages and moves between them by dragging, by
 * animated scrolling or by focus keys. Touch flows through dispatchTouchEvent, which can hand a
 * gesture straight to a registered TabItem view on the current page; otherwise
 * onInterceptTouchEvent and onTouchEvent decide between a horizontal drag and a vertical one, and
 * then run edge handling. setCurrentTab either jumps at once or starts the Scroller, and
 * computeScroll commits the pending tab when the animation ends. Every scroll goes through
 * applyScrollPosition, so the optional PageTransformer sees each position change. In loop mode,
 * tabs past either end are drawn wrapped and remapped to a real index.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.uc.framework.resources.ResourceConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabPager extends ViewGroup {
    /**
     * Used by the constructors that take no interpolator, and as the Scroller's easing curve.
     */
    private static final Interpolator DEFAULT_INTERPOLATOR = new ScrollInterpolator();

    /**
     * Starts at the -999 sentinel, so moveByStep does nothing and onMeasure posts
     * ScrollToCurrentTask until a real tab is set. In loop mode it can briefly hold an index
     * outside the child range.
     */
    protected int currentTab = TO_LEFT;
    /**
     * Target of a running animated scroll, or the -999 sentinel when none is pending.
     * computeScroll clears it once the Scroller finishes.
     */
    private int pendingTab = TO_LEFT;

    /**
     * 0 means idle, 1 means the user is dragging and 2 means the Scroller is settling on a page.
     * Drawing and touch handling branch on these values.
     */
    public int scrollState = 0;
    /**
     * 0 ignores edge pulls, 1 and 2 pull the edge glows (1 draws them only with more than one
     * child), 3 scrolls past the edge with resistance set by pageDivisor, and 4 hands last-tab
     * pulls to the slide animator.
     */
    public int overscrollMode = 1;

    protected int pageMargin = 0;
    /**
     * Divisor applied to finger movement past an edge in overscroll mode 3. A value of 2 moves the
     * content half as far as the finger.
     */
    public int pageDivisor = 1;
    /**
     * Base animation time in milliseconds. computeScrollDuration may scale it, up to a cap of 600.
     */
    public int scrollDuration = 450;

    /**
     * Finger travel accumulated since the drag crossed an edge: negative while pulling past the
     * left edge, positive past the right. Its sign tells when the finger has come back.
     */
    private float overscrollDistance = 0;
    private boolean quickSwipe = false;
    /**
     * Cleared by the first onMeasure, so drawing-cache setup and the initial scroll post happen
     * only once.
     */
    private boolean needsInit = true;

    public boolean durationByDistance = true;
    public boolean loop;

    private boolean childDrawingCache = false;
    /**
     * True while a gesture belongs to a TabItem child. Intercept and touch handling then defer to
     * the ViewGroup defaults instead of paging.
     */
    private boolean dispatchingToChild = false;
    /**
     * Forces dispatchDraw to draw every child, not only the visible ones.
     */
    public boolean drawAllChildren = false;
    public boolean isDragging = false;
    private boolean verticalScroll = false;

    private float downX;
    private float downY;
    private long downTime;
    private int touchSlop;
    /**
     * Edge the current drag has run past: 0 none, 1 left, 2 right. It is set at most once until it
     * returns to 0.
     */
    private int edgeState = 0;
    /**
     * Copy of the edge first hit during this drag. It outlives edgeState so that ACTION_UP can
     * report a right-edge pull to edgeListener.
     */
    private int pullDirection = 0;

    /**
     * TabItem view that owns the current gesture. dispatchTouchEvent sends events to it directly,
     * bypassing normal child dispatch.
     */
    private View touchTarget;

    /**
     * TabAnimator instances keyed by type, created lazily by getAnimator. A touch-down cancels all
     * of them.
     */
    private SparseArray animators = new SparseArray();

    private Scroller scroller;
    private EdgeEffect leftEdgeEffect;
    private EdgeEffect rightEdgeEffect;

    public PageTransformer pageTransformer;

    /**
     * Reused output buffer for getLocationInParent: the offset from this pager's coordinates to
     * touchTarget's parent coordinates.
     */
    private int[] childOffset = new int[2];

    /**
     * Extra scroll added to every page position, for example to leave part of the previous page
     * visible.
     */
    protected int startOffset = 0;
    /**
     * Fixed page stride. 0 means each page is as wide as this view.
     */
    protected int pageWidth = 0;

    protected PageListener pageListener;

    /**
     * TabItem objects that may claim touches. Each one must also be a View, since
     * dispatchTouchEvent casts it to View.
     */
    public List tabs;

    public EdgeListener edgeListener;

    /**
     * Milliseconds from touch-down to touch-up, used to measure swipe speed.
     */
    private float flingDuration;
    private float lastMotionX;

    /**
     * Exact measure specs built in onMeasure and reused for every visible child, so all pages
     * share one size.
     */
    private int childHeightSpec;
    private int childWidthSpec;

    /**
     * When true, a horizontal drag is not needed before touch events are intercepted.
     */
    private boolean interceptEnabled = false;
    private boolean scrollEnabled = true;
    public boolean forwardTouchToParent;

    /**
     * Sentinel meaning "no tab". No real index equals it, because non-loop indices are clamped to
     * zero or more.
     */
    static final int TO_LEFT = -999;

    public interface PageTransformer {
        void transformPage(View view, float position);
    }

    public interface TabItem {
        boolean hitTest(MotionEvent motionEvent);
        int getTabIndex();
    }

    public TabPager(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(DEFAULT_INTERPOLATOR);
    }

    public TabPager(Context context, Interpolator interpolator) {
        super(context);
        init(interpolator);
    }

    public TabPager(Context context) {
        this(context, DEFAULT_INTERPOLATOR);
    }

    public TabPager(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Shared by all constructors. Both edge effects start with the resource drawable, and
     * setEdgeEffects can replace them later.
     */
    private void init(Interpolator interpolator) {
        Context context = getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context, interpolator);
        leftEdgeEffect = new EdgeEffect(ResourceConstants.overscrollEdge);
        rightEdgeEffect = new EdgeEffect(ResourceConstants.overscrollEdge);
        tabs = new ArrayList();
        touchTarget = null;
        setFocusable(true);
        setWillNotDraw(false);
        loop = false;
    }

    /**
     * Called on every frame while the view is invalidated. While the Scroller is running it moves
     * the content and asks for the next frame. Once the Scroller stops, a pending tab becomes
     * current, and the page-selected hooks receive both the new and the previous index.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            applyScrollPosition(this.scroller.getCurrX(), this.scroller.getCurrY());

            invalidate();
            return;
        }

        if (this.pendingTab != TO_LEFT) {
            int from = this.currentTab;
            this.scrollState = 0;
            // Loop mode keeps an out-of-range index so that onPageSelected can remap it, for
            // example -1 to the last page.
            if (this.loop) {
                this.currentTab = this.pendingTab;
            } else {
                this.currentTab = clampIndex(this.pendingTab);
            }

            this.pendingTab = TO_LEFT;
            onPageSelected(this.currentTab, from);
            if (this.pageListener != null) {
                this.pageListener.onPageSelected(this.currentTab, from);
            }
        }
    }

    /**
     * Draws the children, then paints the edge glows over them and keeps invalidating while either
     * glow still reports that it needs frames.
     */
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Throwable e) {
        }

        int childCount = getChildCount();
        boolean needsInvalidate = false;

        // In mode 2 glows are always drawn, in mode 1 only when there are at least two pages. In
        // the other modes any glow state is reset to 0.
        if (this.overscrollMode == 2 || (this.overscrollMode == 1 && childCount > 1)) {
            getWidth();
            int i = getHeight();

            int restoreCount;
            if (!this.leftEdgeEffect.isFinished()) {
                restoreCount = canvas.save();
                this.leftEdgeEffect.mHeight = i;
                needsInvalidate = false | this.leftEdgeEffect.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }

            if (!this.rightEdgeEffect.isFinished()) {
                restoreCount = canvas.save();
                // The right glow is drawn rotated by 180 degrees, then moved by getLeftEdge and
                // the view height so that it lands on the far edge.
                canvas.rotate(180.0f);
                canvas.translate(getLeftEdge(), -i);
                this.rightEdgeEffect.mHeight = i;
                needsInvalidate |= this.rightEdgeEffect.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
        } else if (this.leftEdgeEffect != null && this.rightEdgeEffect != null) {
            this.leftEdgeEffect.state = 0;
            this.rightEdgeEffect.state = 0;
        }

        if (needsInvalidate) {
            invalidate();
        }
    }

    /**
     * Usually draws only the children that can be visible, to save work. When idle it draws just
     * the current page. During a one-step scroll it draws the current and the pending page. In
     * every other case it draws all children.
     */
    public void dispatchDraw(Canvas canvas) {
        int childCount = getChildCount();
        if (childCount != 0) {
            long drawingTime = getDrawingTime();
            View childAt;
            // The first page is drawn again one full content width past the last page (or the last
            // page before the first), so scrolling past either end shows the wrapped page.
            if (this.loop) {
                // Draw the wrapped-around page next to the visible edge
                if (getScrollX() < 0) {
                    canvas.save();
                    // With 3 pages, width 1000 and margin 0, this is -3000: page 2 (at x 2000)
                    // appears at -1000, just left of page 0.
                    canvas.translate((float) ((-(getWidth() + this.pageMargin)) * childCount), 0.0f);
                    childAt = getChildAt(childCount - 1);
                    drawChild(canvas, childAt, drawingTime);
                    canvas.restore();
                } else {
                    canvas.save();
                    canvas.translate((float) ((getWidth() + this.pageMargin) * childCount), 0.0f);
                    childAt = getChildAt(0);
                    drawChild(canvas, childAt, drawingTime);
                    canvas.restore();
                }
            }
            if (!this.drawAllChildren) {
                boolean idle = true;
                // Any drag, settle or pending tab means more than the current page may be visible.
                if (this.scrollState != 0 || this.isDragging || this.pendingTab != TO_LEFT) {
                    idle = false;
                }
                boolean drawCurrentOnly = idle;
                if (drawCurrentOnly) {
                    drawChild(canvas, getChildForTab(this.currentTab), drawingTime);
                    return;
                } else if (isValidIndex(this.pendingTab) && Math.abs(this.currentTab - this.pendingTab) == 1) {
                    drawChild(canvas, getChildForTab(this.currentTab), drawingTime);
                    drawChild(canvas, getChildForTab(this.pendingTab), drawingTime);
                    return;
                }
            }
            int i = 0;
            while (i < childCount) {
                drawChild(canvas, getChildAt(i), drawingTime);
                i++;
            }
        }
    }

    /**
     * When pageWidth is set, this view's measured width becomes pageWidth times the child count.
     * Otherwise it takes the size it is offered. Every visible child is measured to exactly one
     * page minus padding (1073741824 is MeasureSpec.EXACTLY).
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.pageWidth != 0) {
            setMeasuredDimension(this.pageWidth * getChildCount(), getDefaultSize(0, heightMeasureSpec));
            this.childWidthSpec = MeasureSpec.makeMeasureSpec((this.pageWidth - getPaddingLeft()) - getPaddingRight(), 1073741824);
        } else {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            this.childWidthSpec = MeasureSpec.makeMeasureSpec((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight(), 1073741824);
        }
        this.childHeightSpec = MeasureSpec.makeMeasureSpec((getMeasuredHeight() - getPaddingTop()) - getPaddingBottom(), 1073741824);
        int childCount = getChildCount();

        int i = 0;
        while (i < childCount) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != 8) {
                childAt.measure(this.childWidthSpec, this.childHeightSpec);
            }
            i++;
        }

        // Runs on the first measure only. Children added later do not get the drawing-cache
        // setting applied here.
        if (this.needsInit) {
            if (this.currentTab == TO_LEFT) {
                post(new ScrollToCurrentTask(this));
            }
            boolean cacheEnabled = this.childDrawingCache;
            int pageCount = getChildCount();
            i = 0;
            while (i < pageCount) {
                View view = getChildAt(i);
                if (view.getVisibility() != 8) {
                    view.setDrawingCacheEnabled(cacheEnabled);
                }
                i++;
            }
            this.needsInit = false;
        }
    }

    /**
     * Lays pages in a row: each visible child starts at paddingLeft plus its visible index times
     * (layout width + pageMargin). GONE children take no slot, so a later child moves left into
     * the gap.
     */
    protected void onLayout(boolean changed, int i, int top, int x, int bottom) {
        int childCount = getChildCount();
        int layoutWidth = x - i;
        i = 0;
        x = getPaddingLeft();
        int paddingTop = getPaddingTop();

        while (i < childCount) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != 8) {
                childAt.layout(x, paddingTop, childAt.getMeasuredWidth() + x, childAt.getMeasuredHeight() + paddingTop);
                // The stride uses this view's own width, not the child's width. This matches the
                // scroll target (measured width + margin) * tab.
                x += this.pageMargin + layoutWidth;
            }
            i++;
        }
    }

    /**
     * A size change moves the stored scroll out of line with the page grid. This recomputes the
     * offset for the current or pending tab and jumps there without animation. Example: width
     * 1200, margin 0, tab 2 gives 2400.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cancelAnimators();
        int targetTab = this.pendingTab == TO_LEFT ? this.currentTab : this.pendingTab;
        int targetScrollX = this.pageWidth > 0 ? this.pageWidth : w;
        targetScrollX = ((targetScrollX + this.pageMargin) * targetTab) + this.startOffset;
        if (targetScrollX != getScrollX() || this.scrollState != 0) {
            this.scroller.abortAnimation();
            applyScrollPosition(targetScrollX, getScrollY());
        }
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.pageListener != null) {
            this.pageListener.onScrolled(l, t);
        }
    }

    /**
     * Focus moving left or right (17 and 66 are FOCUS_LEFT and FOCUS_RIGHT) with nowhere to go
     * inside the page turns the page instead. This stops at the first and last page, even in loop
     * mode.
     */
    public boolean dispatchUnhandledMove(View view, int direction) {
        if (direction == 17) {
            if (this.currentTab > 0) {
                setCurrentTab(this.currentTab - 1, true);
                return true;
            }
        } else if (direction == 66 && this.currentTab < getChildCount() - 1) {
            setCurrentTab(this.currentTab + 1, true);
            return true;
        }
        return super.dispatchUnhandledMove(view, direction);
    }

    /**
     * Adds up scrollX - left (and the same for Y) of every ancestor from targetView's parent up to
     * this pager, plus this pager's own scroll. The result converts a point in this pager's
     * coordinates into targetView's parent coordinates, where getHitRect is expressed. Returns
     * false if this pager is not an ancestor.
     */
    private boolean getLocationInParent(View targetView, int[] location) {
        if (targetView == null) {
            throw new IllegalArgumentException("targetView is null");
        } else if (location == null || location.length < 2) {
            throw new IllegalArgumentException("location must be an array of two integers");
        } else {
            location[0] = 0;
            location[1] = 0;
            boolean isNearby = false;
            if (targetView.getParent() instanceof View) {
                View child;
                View parent = (View) targetView.getParent();
                while (parent != null && parent != this) {
                    location[0] += parent.getScrollX() - parent.getLeft();
                    location[1] += parent.getScrollY() - parent.getTop();
                    ViewParent grandpa = parent.getParent();
                    if (grandpa == null || !(grandpa instanceof View)) {
                        child = null;
                    } else {
                        child = (View) grandpa;
                    }
                    parent = child;
                }
                if (parent == this) {
                    location[0] = location[0] + getScrollX();
                    location[1] = location[1] + getScrollY();
                    isNearby = true;
                }
            }
            return isNearby;
        }
    }

    /**
     * On ACTION_DOWN, returns false without consuming the touch if an animator is still running
     * after being cancelled. Otherwise it looks for a visible TabItem on the current tab whose hit
     * rect and own hitTest accept the point. Once one is found, the whole gesture goes straight to
     * that view and normal paging is bypassed until UP or CANCEL.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        View target;
        int hx;
        int hy;
        boolean handled = false;
        int action = motionEvent.getAction();
        boolean shouldDispatchToTarget;
        if (action == 0) {
            cancelAnimators();
            int i = 0;
            boolean isRunning = false;
            // Scans the animators for any that cancel() left running. The loop leaves
            // shouldDispatchToTarget true if at least one was found.
            while (true) {
                shouldDispatchToTarget = isRunning;
                if (i >= this.animators.size()) {
                    break;
                }
                TabAnimator animator = (TabAnimator) this.animators.valueAt(i);
                if (animator != null) {
                    shouldDispatchToTarget = animator.isRunning();
                    if (shouldDispatchToTarget) {
                        break;
                    }
                } else {
                    shouldDispatchToTarget = isRunning;
                }
                i++;
                isRunning = shouldDispatchToTarget;
            }
            if (shouldDispatchToTarget) {
                return false;
            }
            if (this.touchTarget != null) {
                this.touchTarget = null;
            }
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int tabIndex = this.currentTab;
            Rect hitRect = new Rect();
            Iterator it = this.tabs.iterator();
            do {
                if (!it.hasNext()) {
                    shouldDispatchToTarget = false;
                    break;
                }
                TabItem tab = (TabItem) it.next();
                target = (View) tab;
                // Only items whose getTabIndex matches the current tab and that sit inside this
                // pager can claim the touch.
                if (target.getVisibility() == 0 && tab.getTabIndex() == tabIndex && getLocationInParent(target, this.childOffset)) {
                    hx = this.childOffset[0] + x;
                    hy = this.childOffset[1] + y;
                    target.getHitRect(hitRect);
                    if (hitRect.contains(hx, hy) && tab.hitTest(motionEvent)) {
                        this.touchTarget = target;
                        shouldDispatchToTarget = true;
                        break;
                    }
                }
            } while(true);
            if (shouldDispatchToTarget) {
                this.dispatchingToChild = true;
            }
        }
        if (this.touchTarget == null || !this.scrollEnabled) {
            handled = super.dispatchTouchEvent(motionEvent);
        } else {
            MotionEvent redirectEvent = motionEvent;
            float originalX = motionEvent.getX();
            float originalY = motionEvent.getY();
            // redirectEvent is the same object as motionEvent, so this call changes the caller's
            // event. The original coordinates are saved beforehand for the fallback below.
            redirectEvent.setLocation((motionEvent.getX() + ((float) this.childOffset[0])) - ((float) this.touchTarget.getLeft()), (motionEvent.getY() + ((float) this.childOffset[1])) - ((float) this.touchTarget.getTop()));
            handled = this.touchTarget.dispatchTouchEvent(redirectEvent);
            // With forwardTouchToParent set, a DOWN or MOVE the child refuses drops the child and
            // is replayed as a fresh DOWN at the original point. Paging can then take over
            // mid-gesture.
            if (this.forwardTouchToParent && !handled && (action == 0 || action == 2)) {
                cancelTouchChild();
                MotionEvent event = MotionEvent.obtain(motionEvent);
                event.setAction(0);
                event.setLocation(originalX, originalY);
                handled = super.dispatchTouchEvent(event);
                event.recycle();
            }
        }

        // UP (1) and CANCEL (3) end the gesture, so the next DOWN searches for a target again.
        if (action == 1 || action == 3) {
            cancelTouchChild();
        }
        return handled;
    }

    private void cancelTouchChild() {
        if (this.touchTarget != null) {
            this.dispatchingToChild = false;
            this.touchTarget = null;
        }
    }

    /**
     * Left empty, so a child can never stop this pager from intercepting a horizontal drag.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Takes over a gesture once it becomes a horizontal drag, meaning the X travel exceeds touch
     * slop and also exceeds the Y travel. If the Y travel passes the slop first, the gesture is
     * marked vertical and is left to the children for the rest of that gesture.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean shouldIntercept = false;
        if (this.dispatchingToChild) {
            shouldIntercept = super.onInterceptTouchEvent(motionEvent);
        } else {
            int i;
            int action = motionEvent.getAction();
            if (action == 3 || action == 1) {
                this.isDragging = false;
                this.verticalScroll = false;
            } else {
                boolean inHorizontalBounds;
                if (action != 0) {
                    if (this.isDragging) {
                        return true;
                    }
                    if (this.verticalScroll) {
                        return shouldIntercept;
                    }
                }

                float x = motionEvent.getX();
                float y = motionEvent.getY();

                switch (action) {
                    case 0:
                        cancelAnimators();
                        this.downX = x;
                        this.downY = y;
                        this.lastMotionX = x;
                        this.downTime = System.currentTimeMillis();
                        // A touch that lands while the Scroller is settling catches the page at
                        // once: the gesture becomes a drag without crossing the slop again.
                        if (this.scrollState == 2) {
                            this.isDragging = true;
                            this.scrollState = 1;
                        } else {
                            this.isDragging = false;
                        }
                        this.verticalScroll = false;
                        break;
                    case 2:
                        if (this.scrollEnabled) {
                            float diffX = Math.abs(x - this.downX);
                            float diffY = Math.abs(y - this.downY);
                            if (diffX > this.touchSlop && diffX > diffY) {
                                notifyScrollStart();
                                this.isDragging = true;
                                this.scrollState = 1;
                            } else if (diffY > this.touchSlop) {
                                this.verticalScroll = true;
                            }
                        }
                        break;
                }
                // Once paging starts, every child is sent a synthetic CANCEL (action 3) so that no
                // child keeps a half-finished press or scroll.
                if (this.isDragging) {
                    // canceling touches on children
                    motionEvent = MotionEvent.obtain(0, 0, 3, 0, 0, 0);
                    i = getChildCount();
                    for (int j = 0; j < i; j++) {
                        getChildAt(j).dispatchTouchEvent(motionEvent);
                    }
                    motionEvent.recycle();
                }
                inHorizontalBounds = this.isDragging;
                if (!this.interceptEnabled) {
                    if (!inHorizontalBounds) {
                        shouldIntercept = false;
                        return shouldIntercept;
                    }
                }
                shouldIntercept = true;
            }
        }
        return shouldIntercept;
    }

    /**
     * Drives paging. DOWN stops any running scroll. MOVE scrolls by the finger's movement and
     * applies the edge rules. UP picks the next page from swipe speed, or snaps to the nearest
     * page. CANCEL always snaps. It returns true in every case except a DOWN with edge flags and
     * the child-dispatch case.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean shouldConsume = false;
        if (this.dispatchingToChild) {
            return super.onTouchEvent(motionEvent);
        }

        if (!(motionEvent.getAction() != 0 || motionEvent.getEdgeFlags() == 0)) {
            return shouldConsume;
        }

        int action = motionEvent.getAction();
        boolean moveStep = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        switch (action) {
            case 0:
                onTouchBegin();
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.downX = x;
                this.downY = y;
                this.lastMotionX = x;
                this.downTime = System.currentTimeMillis();
                break;
            case 1:
                onTouchEnd();
                if (this.isDragging) {
                    if (!isOverscrollPending()) {
                        // Swipe speed is pixels per millisecond. For example, 150 px in 300 ms is
                        // 0.5, which is over 0.3, so it counts as a quick swipe.
                        this.flingDuration = (float) (System.currentTimeMillis() - this.downTime);
                        moveStep = true;
                        this.quickSwipe = Math.abs(x - this.downX) / this.flingDuration > 0.3f;
                        if (this.quickSwipe) {
                            // A finger that moved right (x >= downX) goes to the previous tab, and
                            // one that moved left goes to the next.
                            if (x - this.downX >= 0.0f) {
                                moveStep = false;
                            }
                            moveByStep(moveStep);
                        } else {
                            snapToPage(true);
                        }
                    }
                    this.quickSwipe = false;
                    // This reduces to pullDirection == 2, so only a drag that went past the right
                    // edge reports onEdgeHit.
                    if (!(this.edgeListener == null || this.pullDirection == 1 || this.pullDirection != 2)) {
                        this.edgeListener.onEdgeHit();
                    }
                    resetTouch();
                }
                break;
            case 2:
                if (this.scrollEnabled) {
                    if (!this.isDragging) {
                        float diffX = Math.abs(x - this.downX);
                        float diffY = Math.abs(y - this.downY);
                        if (diffX > ((float) this.touchSlop) && diffX > diffY) {
                            this.lastMotionX = x;
                            this.isDragging = true;
                            this.scrollState = 1;
                            notifyScrollStart();
                        }
                    }
                    if (this.isDragging) {
                        float dx;
                        // Positive when the finger moves left, which increases scrollX. The edge
                        // check compares the scroll this step would produce with the range from 0
                        // to getMaxScrollX.
                        float deltaX = this.lastMotionX - x;
                        this.lastMotionX = x;
                        float newScrollX = ((float) getScrollX()) + deltaX;
                        float maxScrollX = getMaxScrollX();
                        int mode = 0;
                        // The edge is recorded only on the first crossing. Later steps go through
                        // the per-mode branch until the accumulated distance returns through zero.
                        if (this.edgeState == 0) {
                            if (newScrollX < 0.0f && !this.loop) {
                                this.edgeState = 1;
                                mode = 1;
                            } else if (newScrollX > maxScrollX && !this.loop) {
                                this.edgeState = 2;
                                mode = 2;
                            }
                            this.pullDirection = mode;
                        }
                        if (this.edgeState != 0) {
                            // Example in mode 1: pulling left by 30 px and then right by 10 px
                            // leaves -20. The content stays put and only the glow is pulled. A
                            // further 20 px right reaches 0 and ends edge tracking.
                            this.overscrollDistance += deltaX;
                            switch (this.overscrollMode) {
                                case 0:
                                    // Mode 0 clears the edge right away and skips this step. The
                                    // next move re-checks the bounds and normally crosses them
                                    // again, so the content never scrolls past an edge.
                                    this.edgeState = 0;
                                    dx = 0.0f;
                                    break;
                                case 1:
                                case 2:
                                    if (this.edgeState == 1) {
                                        this.leftEdgeEffect.onPull(deltaX / ((float) getWidth()));
                                        if (this.overscrollDistance >= 0.0f) {
                                            this.edgeState = 0;
                                        }
                                    } else if (this.edgeState == 2) {
                                        this.rightEdgeEffect.onPull(deltaX / ((float) getWidth()));
                                        if (this.overscrollDistance <= 0.0f) {
                                            this.edgeState = 0;
                                        }
                                    }
                                    invalidate();
                                    dx = 0.0f;
                                    break;
                                case 3:
                                    dx = deltaX / ((float) this.pageDivisor);
                                    break;
                                case 4:
                                    // In mode 4 the last page feeds its overscroll to the slide
                                    // animator and moves at one third of the finger speed. Other
                                    // pages scroll normally.
                                    if (isLastTab()) {
                                        updateOverscrollAnimator(getWidth(), (int) this.overscrollDistance);
                                        dx = deltaX / 3.0f;
                                        break;
                                    }
                                    dx = deltaX;
                                    break;
                                default:
                                    dx = deltaX;
                                    break;
                            }
                        } else {
                            if (this.overscrollMode == 4 && isLastTab()) {
                                updateOverscrollAnimator(getWidth(), (int) this.overscrollDistance);
                            }
                            dx = deltaX;
                        }
                        if (dx != 0.0f) {
                            applyScrollPosition((int) dx + getScrollX(), 0);
                        }
                    }
                }
                break;
            case 3:
                onTouchEnd();
                if (this.isDragging) {
                    if (!isOverscrollPending()) {
                        snapToPage(true);
                    }
                    resetTouch();
                }
                break;
        }
        return true;
    }

    /**
     * True only in mode 4, on the last tab, while the drag is past an edge. In that case the slide
     * animator handles the release instead of a page snap.
     */
    private boolean isOverscrollPending() {
        if (this.edgeState != 0 && this.overscrollMode == 4 && isLastTab()) {
            return true;
        }
        return false;
    }

    private void updateOverscrollAnimator(int width, int distance) {
        TabAnimator animator = getAnimator(4);
        if (animator != null) {
            animator.onOverscroll(this, width, distance);
        }
    }

    /**
     * Creates animators lazily. Only type 4 has an implementation (SlideAnimator). Any other type
     * stores null and returns null, and the callers check for that.
     */
    private TabAnimator getAnimator(int type) {
        TabAnimator animator = (TabAnimator) this.animators.get(type);
        if (animator == null) {
            switch (type) {
                case 4:
                    animator = new SlideAnimator();
                    break;
                default:
                    break;
            }

            this.animators.put(type, animator);
        }
        return animator;
    }

    protected boolean isLastTab() {
        return this.currentTab == getChildCount() - 1;
    }

    public void onTouchEnd() {
    }

    public void onTouchBegin() {
    }

    private void notifyScrollStart() {
        if (this.pageListener != null) {
            this.pageListener.onScrollStart();
        }
    }

    /**
     * Ends a drag. A pending mode-4 overscroll is animated, all edge and drag state is cleared,
     * and both glows are released.
     */
    private void resetTouch() {
        if (isOverscrollPending()) {
            TabAnimator animator = getAnimator(this.overscrollMode);
            if (animator != null) {
                animator.animate(this);
            }
        }

        this.isDragging = false;
        this.verticalScroll = false;
        this.edgeState = 0;
        this.pullDirection = 0;
        this.overscrollDistance = 0.0f;

        if (this.leftEdgeEffect != null && this.rightEdgeEffect != null) {
            this.leftEdgeEffect.onRelease();
            this.rightEdgeEffect.onRelease();
            // The non-short-circuit | makes both isFinished calls run. A redraw is requested if
            // either glow reports finished.
            if (this.leftEdgeEffect.isFinished() | this.rightEdgeEffect.isFinished()) {
                invalidate();
            }
        }
    }

    private void cancelAnimators() {
        for (int i = 0; i < this.animators.size(); i++) {
            TabAnimator animator = (TabAnimator) this.animators.valueAt(i);
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * Ignores an item that is already registered, so a TabItem is never hit-tested twice.
     */
    public final void addTab(TabItem item) {
        if (!this.tabs.contains(item)) {
            this.tabs.add(item);
        }
    }

    public final void removeTab(TabItem item) {
        this.tabs.remove(item);
    }

    public final View getCurrentTabView() {
        return getTabView(this.currentTab);
    }

    /**
     * Returns null for any index outside the child range, including the -999 sentinel and
     * loop-mode wrap indices.
     */
    public View getTabView(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= getChildCount()) {
            return null;
        }
        return getChildAt(tabIndex);
    }

    public final int getCurrentTab() {
        return this.currentTab;
    }

    public final int getPageMargin() {
        return this.pageMargin;
    }

    public final void setPageMargin(int margin) {
        this.pageMargin = margin;
        requestLayout();
    }

    public final void setEdgeEffects(Drawable leftDrawable, Drawable rightDrawable) {
        EdgeEffect leftEdge = new EdgeEffect(leftDrawable);
        EdgeEffect rightEdge = new EdgeEffect(rightDrawable);
        this.leftEdgeEffect = leftEdge;
        this.rightEdgeEffect = rightEdge;
    }

    /**
     * Overrides the ViewGroup method to store the flag only. onMeasure applies it to the children
     * on the first measure.
     */
    public void setDrawingCacheEnabled(boolean enabled) {
        this.childDrawingCache = enabled;
    }

    /**
     * Rounds the scroll to the nearest page. With width 1000 and no margin, a scrollX of 1600
     * gives (1600 + 500) / 1000 = 2. A width of zero means there is no page grid, so nothing
     * happens.
     */
    private void snapToPage(boolean animated) {
        int spacing = getMeasuredWidth() + this.pageMargin;
        if (spacing != 0) {
            setCurrentTab((getScrollX() + (spacing / 2)) / spacing, animated);
        }
    }

    public final void moveByStep(boolean forward) {
        // Does nothing while currentTab is negative, which covers the initial sentinel.
        if (this.currentTab >= 0) {
            if (forward) {
                setCurrentTab(this.currentTab + 1, true);
            } else {
                setCurrentTab(this.currentTab - 1, true);
            }
        }
    }

    /**
     * The animated path records pendingTab and starts the Scroller, and computeScroll finishes the
     * change later. It ignores calls while a scroll is still running. The immediate path sets
     * currentTab, jumps the scroll and notifies at once.
     */
    public final void setCurrentTab(int newTab, boolean animate) {
        if (animate) {
            if (!this.scroller.isFinished()) {
                return;
            }
            int oldX;
            isValidIndex(newTab);
            if (!this.loop) {
                newTab = clampIndex(newTab);
            }

            this.pendingTab = newTab;

            oldX = getScrollX();
            // Target = (page stride + margin) * tab + startOffset. For example, width 1000, margin
            // 20, tab 2 and offset 0 give 2040, and dx is that minus the current scroll.
            int dx = (((this.pageWidth == 0 ? getMeasuredWidth() : this.pageWidth) + this.pageMargin) * newTab) - oldX;
            dx += this.startOffset;

            if (dx == 0) {
                return;
            }
            int duration = computeScrollDuration(dx);
            this.scrollState = 2;
            this.scroller.startScroll(oldX, 0, dx, 0, duration);
            if (this.pageListener != null) {
                this.pageListener.onPageScrolling(this.pendingTab, this.currentTab);
            }
        } else {
            int oldTab = this.currentTab;
            if (this.loop) {
                this.currentTab = newTab;
            } else {
                this.currentTab = Math.max(0, Math.min(newTab, getChildCount() - 1));
            }
            int scrollX = (((this.pageWidth == 0 ? getMeasuredWidth() : this.pageWidth) + this.pageMargin) * this.currentTab) + this.startOffset;
            applyScrollPosition(scrollX, 0);
            onPageSelected(this.currentTab, oldTab);
            if (this.pageListener != null) {
                this.pageListener.onPageSelected(this.currentTab, oldTab);
            }
        }

        invalidate();
    }

    /**
     * Scales the duration with distance when durationByDistance is set: (pages + 1) *
     * scrollDuration / 2, capped at 600. With 450 ms and width 1000, one page takes 450 ms and two
     * pages give 675, which is capped to 600. A zero width keeps the base value.
     */
    protected final int computeScrollDuration(int scrollDistance) {
        float distance = (float) this.scrollDuration;
        if (this.durationByDistance) {
            float halfPage = (float) (getMeasuredWidth() + this.pageMargin);
            if (halfPage > 0.0f) {
                float div = Math.abs((float) scrollDistance) / halfPage;
                distance = Math.min((div + 1.0f) * this.scrollDuration / 2.0f, 600.0f);
            }
        }
        return (int) distance;
    }

    public final void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * In loop mode, maps an index just past either end back to its real page and jumps there
     * without animation. With 3 pages, -1 becomes 2 and 3 becomes 0, while 4 (which would give -1)
     * is left as is.
     */
    public void onPageSelected(int newTab, int oldTab) {
        if (this.loop && (newTab < 0 || getChildCount() <= newTab)) {
            int count = getChildCount();
            int reversePosition = newTab < 0 ? count + newTab : count - newTab;

            if (reversePosition >= 0 && reversePosition < count) {
                // dispatchingToChild is raised during the jump so that touch handling defers to
                // the default behaviour meanwhile. Any scroll still in progress is snapped and the
                // drag state is reset first.
                if (!this.dispatchingToChild) {
                    this.dispatchingToChild = true;
                    if (this.scrollState != 0) {
                        snapToPage(false);
                        resetTouch();
                    }
                }
                setCurrentTab(reversePosition, false);
                this.dispatchingToChild = false;
            }
        }
        onPageChanged(newTab);
    }

    protected View getChildForTab(int tabIndex) {
        return getChildAt(tabIndex);
    }

    protected void onPageChanged(int index) {
    }

    /**
     * Negative content width plus one margin. For example, 3 pages of width 1000 with margin 20
     * and pageWidth unset give -3000 + 20 = -2980. It positions the right glow after its rotation.
     */
    protected int getLeftEdge() {
        int width = this.pageWidth;
        if (width == 0) {
            width = getWidth();
        } else {
            width += this.pageMargin;
        }
        return (-width) * getChildCount() + this.pageMargin;
    }

    protected boolean isValidIndex(int position) {
        return position < getChildCount() && position >= 0;
    }

    /**
     * Scroll offset of the last page. With pageWidth unset, the view width is used without the
     * margin, so 3 pages of width 1000 give 2000.
     */
    protected float getMaxScrollX() {
        int pageWidth = this.pageWidth == 0 ? getWidth() : this.pageWidth + this.pageMargin;
        return (float) ((getChildCount() - 1) * pageWidth);
    }

    protected int clampIndex(int position) {
        return Math.max(0, Math.min(position, getChildCount() - 1));
    }

    public final void setStartOffset(int offset) {
        this.startOffset = offset;
    }

    public final void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * Every scroll change passes through here. Each child gets a position of (child left -
     * scrollX) / content width, so the page in view is 0, its right neighbour is 1 and its left
     * neighbour is -1.
     */
    private void applyScrollPosition(int x, int y) {
        scrollTo(x, y);
        if (this.pageTransformer != null && getChildCount() > 0 && this.pageTransformer != null) {
            int scrollX = getScrollX();
            int i = 0;
            int childCount = getChildCount();
            while (i < childCount) {
                View childAt = getChildAt(i);
                this.pageTransformer.transformPage(childAt, ((float) (childAt.getLeft() - scrollX)) / ((float) ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight())));
                i++;
            }
        }
    }
}
