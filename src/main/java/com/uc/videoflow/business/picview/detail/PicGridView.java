/*
 * Holds the related-items grid shown as a gallery's last page, with one GridLayout filling the
 * frame. The listener passed in is kept in a package field, where item tap handlers read it to
 * open an item. GridLayout divides its own size into columns × rows equal cells and places
 * children row by row. position starts at -1 and is only stored here.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventMessage;

/**
 * Last page of a gallery: a grid of related items. A tap on an item opens it through the listener.
 */
public final class PicGridView extends FrameLayout {
    public interface PicGridListener {
        void openDefault(ContentItem item);

        void onShareClick(EventMessage eventMessage);
    }

    /**
     * Read by each item's tap handler; when it is null, taps do nothing.
     */
    final PicGridListener listener;
    public final GridLayout gridLayout;
    /**
     * Holds -1 until a caller sets it; this class never reads it.
     */
    public int position = -1;

    public PicGridView(Context context, PicGridListener listener) {
        super(context);
        this.listener = listener;
        gridLayout = new GridLayout(context);
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Lays its children out in rows of equal cells, columns x rows of them filling the view.
     */
    public static final class GridLayout extends ViewGroup {
        /**
         * With columns at 0 or below, each child gets its own full-width row. With rows at 0 or
         * below, the row check in onLayout always hits, so every child gets an empty box.
         */
        public int columns = 2;
        public int rows = 2;

        public GridLayout(Context context) {
            super(context);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Integer division drops the remainder. For example, a width of 1081 with 2 columns
            // gives cells of 540, leaving 1 pixel unused at the right.
            int cellWidth = columns > 0 ? width / columns : width;
            int cellHeight = rows > 0 ? height / rows : height;
            for (int i = 0; i < getChildCount(); i++) {
                // Every child is measured to exactly one cell, even a child that onLayout later
                // hides for falling past the last row.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
            // The grid takes the sizes the specs carry and ignores their mode.
            setMeasuredDimension(width, height);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            int cellWidth = columns > 0 ? (r - l) / columns : r - l;
            int cellHeight = rows > 0 ? (b - t) / rows : b - t;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children fill row by row. With 2 columns, child index 3 goes to column 1, row 1.
                int column = columns > 0 ? i % columns : 0;
                int row = columns > 0 ? i / columns : i;
                // Children beyond columns × rows get a zero-sized box at the top left. In a 2 × 2
                // grid, the fifth child and any later ones are not shown.
                if (row >= rows) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                // Child boxes are relative to this view, so the parent offsets l and t are not
                // added.
                int left = column * cellWidth;
                int top = row * cellHeight;
                child.layout(left, top, left + cellWidth, top + cellHeight);
            }
        }
    }
}
