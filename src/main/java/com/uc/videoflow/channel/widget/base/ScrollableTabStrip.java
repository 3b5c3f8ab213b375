/*
 * Measures each tab at its natural width and the strip's full height, then lays them out left to
 * right from leftBound + scrollOffset, skipping GONE tabs. A drag, allowed only when isScrollable,
 * shifts every child with offsetTabs, keeps scrollOffset between 0 and the negative overflow, and
 * reports each move through onTabsScrolled and the drag's end through onScrollFinished. Selection
 * has two paths: selectTab, reached by a tap through onClick, reports onTabSelected, while
 * setCurrentTab and the pager-driven updateTabOffset and reset only set each tab's selection
 * progress. Subclasses create tabs in createTab and can paint over them in drawEdges.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

/**
 * Horizontal strip of tabs that scrolls when the tabs are wider than the strip. Tabs are laid out
 * one after another from leftBound, shifted by scrollOffset (0 or negative). A drag moves the
 * tabs; a tap on a tab selects it and calls onTabSelected. Subclasses create and style the tabs.
 */
public abstract class ScrollableTabStrip extends ViewGroup implements View.OnClickListener {
    /**
     * -1 means no tab is selected; resetTabs restores it.
     */
    protected int selectedIndex = -1;
    public int currentIndex;
    public int parentWidth;
    private int pageWidth;
    /**
     * Index that was current before the last change, set by setCurrentTab and onTabSelected.
     */
    protected int lastIndex;
    /**
     * Horizontal shift of the tabs in px, 0 or negative; onLayout adds it to leftBound, and a drag
     * moves the children directly and then stores it here, so a later layout puts them back in the
     * same place.
     */
    protected int scrollOffset;
    protected int leftBound;
    protected int rightInset;
    protected int visibleWidth;
    protected int overscrollRange;
    protected boolean highlightSelected = true;
    protected boolean isFlinging;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;

    public ScrollableTabStrip(Context context) {
        super(context);
        // ViewGroups skip their own drawing by default; this turns that off.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract TabItemView createTab(TabStrip.TabData tabData, int index);

    protected void styleTab(TabItemView tab) {
    }

    protected void drawEdges(Canvas canvas) {
    }

    protected void notifyMorePercent() {
    }

    public void applyTheme() {
        invalidate();
    }

    public void onScrollFinished() {
        notifyMorePercent();
    }

    /**
     * Replaces the tabs. The selection is cleared; call selectTab afterwards.
     */
    public final void setTabs(List tabs) {
        resetTabs();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                // Every element has to be a TabStrip.TabData, or the cast throws
                // ClassCastException.
                TabItemView tab = createTab((TabStrip.TabData) tabs.get(i), i);
                addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        requestLayout();
    }

    protected void resetTabs() {
        removeAllViews();
        selectedIndex = -1;
        scrollOffset = 0;
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < getChildCount();
    }

    public final void selectTab(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        int previous = selectedIndex;
        selectedIndex = index;
        // The chosen tab gets progress 1 and all others 0; with highlightSelected false no child
        // is marked selected, though the progress is still set.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = highlightSelected && i == index;
            child.setSelected(selected);
            if (child instanceof TabItemView) {
                ((TabItemView) child).setSelectionProgress(selected ? 1.0f : 0.0f);
            }
        }
        // previous is -1 when nothing was selected before, for example right after setTabs.
        onTabSelected(index, previous);
    }

    /**
     * Marks the tab at index as current without reporting a selection (the pager already shows
     * that page), then lets the strip scroll it into view.
     */
    public final void setCurrentTab(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        lastIndex = currentIndex;
        selectedIndex = index;
        currentIndex = index;
        // Same progress pattern as selectTab, but onTabSelected is not called; the unchanged
        // offset passed twice tells subclasses that no drag moved the tabs.
        applySelectionProgress(index, 0.0f);
        onTabsScrolled(scrollOffset, scrollOffset);
    }

    /**
     * A page drag starts; pageWidth is the width of one pager page.
     */
    public final void setSelection(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    /**
     * The pager is scrolled to scrollX: the tab of the page on the left fades out while the next
     * one fades in.
     */
    public final void updateTabOffset(int pageWidth, int scrollX) {
        // Guards the division below against a zero or negative page width.
        if (pageWidth <= 0) {
            return;
        }
        this.pageWidth = pageWidth;
        // With pageWidth 1000 and scrollX 2300 the pager sits between pages 2 and 3: position 2,
        // fraction 0.3, so tab 2 gets progress 0.7 and tab 3 gets 0.3.
        int position = scrollX / pageWidth;
        float fraction = (scrollX % pageWidth) / (float) pageWidth;
        applySelectionProgress(position, fraction);
    }

    /**
     * A page was selected after a swipe.
     */
    public final void updateTabWidth(int index, int previousIndex) {
        setCurrentTab(index);
    }

    /**
     * A page switch starts: the tabs show the current selection again.
     */
    public final void reset() {
        applySelectionProgress(selectedIndex, 0.0f);
    }

    public final void refreshTheme() {
        applyTheme();
    }

    public final void setTabVisible(int index, boolean visible) {
        if (isValidIndex(index)) {
            getChildAt(index).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void applySelectionProgress(int position, float fraction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float progress = 0.0f;
            if (i == position) {
                progress = 1.0f - fraction;
            } else if (i == position + 1) {
                progress = fraction;
            }
            // A tab counts as selected once its progress reaches one half, so the highlight moves
            // at the midpoint of a page drag.
            child.setSelected(highlightSelected && progress >= 0.5f);
            if (child instanceof TabItemView) {
                ((TabItemView) child).setSelectionProgress(progress);
            }
        }
    }

    protected void onTabSelected(int position, int previous) {
        lastIndex = previous;
        currentIndex = position;
    }

    /**
     * True when the tabs are wider than the visible part of the strip.
     */
    public final boolean isScrollable() {
        // Uses measured widths of the non-GONE tabs, so the answer is only meaningful after a
        // measure pass.
        return contentWidth() > getWidth() - leftBound - rightInset;
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    public final void offsetTabs(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    public final void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    public void onTabsScrolled(int offset, int previousOffset) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tabs get an UNSPECIFIED width so each measures to its content, and exactly the strip's
        // height.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        // The strip itself takes the width it is offered, however wide its tabs are.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        visibleWidth = r - l;
        int x = leftBound + scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // Tabs beyond the right edge are still laid out and are only cut off when drawn.
            child.layout(x, 0, x + w, b - t);
            x += w;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawEdges(canvas);
    }

    @Override
    public void onClick(View view) {
        int index = indexOfChild(view);
        if (index >= 0) {
            selectTab(index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Interception starts only when the tabs overflow and the finger has passed the
                // slop; lastX is reset here so the first drag step in onTouchEvent does not
                // include the slop distance.
                if (isScrollable() && Math.abs(event.getX() - lastX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Claiming DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getX() - lastX);
                lastX = event.getX();
                // Width 400, leftBound 20, rightInset 20 and content 600 give min = -240, so an
                // offset of -300 is clamped to -240 and any positive offset to 0; when the tabs
                // fit, min is 0 and the strip cannot move.
                int min = Math.min(0, getWidth() - leftBound - rightInset - contentWidth());
                int target = Math.max(min, Math.min(0, scrollOffset + dx));
                int delta = target - scrollOffset;
                if (delta != 0) {
                    int previous = scrollOffset;
                    // Children are moved in place rather than laid out again; storing the target
                    // keeps the next onLayout consistent with them.
                    offsetTabs(delta);
                    setScrollOffset(target);
                    invalidate();
                    onTabsScrolled(target, previous);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release and cancel both end the drag and reach notifyMorePercent through
                // onScrollFinished.
                onScrollFinished();
                return true;
            default:
                return true;
        }
    }
}
