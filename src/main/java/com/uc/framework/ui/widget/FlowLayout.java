/*
 * Arranges visible children in wrapping rows, measuring them in onMeasure and placing them in
 * onLayout with the same wrap rule. Both passes skip GONE children and start a new row when the
 * next child would pass the inner width, unless the row is still empty. onLayout gathers one row
 * at a time, and placeRow positions it, shifting it right in centre mode.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit. Rows are aligned left or centred ({@link Mode}).
 */
public class FlowLayout extends ViewGroup {
    public enum Mode {
        LEFT, CENTER
    }

    /** Row alignment under the name the hot-word grid uses: DEFAULT is left. */
    public enum Alignment {
        DEFAULT, CENTER
    }

    public int horizontalSpacing;
    public int verticalSpacing;
    private Mode mode = Mode.LEFT;

    public FlowLayout(Context context) {
        super(context);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        requestLayout();
    }

    /** Same as {@link #setMode}. */
    public void setAlignment(Mode mode) {
        setMode(mode);
    }

    public void setAlignment(Alignment alignment) {
        setMode(alignment == Alignment.CENTER ? Mode.CENTER : Mode.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so every child stays on one row and the
        // measured width becomes the widest row plus padding.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row never breaks before its first child, so a child wider than the space still
            // gets a row of its own. Example: maxWidth 100, spacing 10, widths 40, 40, 40: x goes
            // 50, then 100, then 100+40>100 starts row two.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + this.verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + this.horizontalSpacing;
            // Taking off the spacing added after this child leaves the row's real content width.
            widest = Math.max(widest, x - this.horizontalSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row has no break after it, so its height is added here.
        height += rowHeight;
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<View>();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // Unlike onMeasure, this always wraps, using the width the layout was given.
            if (x > 0 && x + w > maxWidth) {
                // x minus the trailing spacing is the finished row's content width.
                placeRow(row, x - this.horizontalSpacing, maxWidth, y);
                y += rowHeight + this.verticalSpacing;
                row.clear();
                x = 0;
                rowHeight = 0;
            }
            row.add(child);
            x += w + this.horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        placeRow(row, x - this.horizontalSpacing, maxWidth, y);
    }

    private void placeRow(List<View> row, int rowWidth, int maxWidth, int y) {
        // The centre offset is half the spare width, clamped at zero when a row overflows; for
        // example, maxWidth 100 and rowWidth 90 start the row 5 past the left padding.
        int x = getPaddingLeft() + (this.mode == Mode.CENTER ? Math.max(0, (maxWidth - rowWidth) / 2) : 0);
        for (View child : row) {
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + this.horizontalSpacing;
        }
    }
}
