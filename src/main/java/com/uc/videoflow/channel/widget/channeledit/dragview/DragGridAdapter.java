/*
 * Maps one run of grid positions onto three channel lists plus header and padding cells. Every
 * boundary is recomputed from the current list sizes on each call, so no offsets are stored.
 * attachTo takes the SelectionsManageView that sets the row width and supplies header views.
 * swapItems and markItemMoved change the lists and then notify the grid.
 */
package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Grid adapter of the channel editor. Cells, in order: headerCount header cells (one grid row, the
 * grid draws its header over them), the fixed channels, the subscribed channels, empty cells up to
 * the end of that row, headerCount header cells again (the "more channels" row) and the channels
 * that are not subscribed. Subscribed channels can be dragged; a move between the two groups goes
 * through selectItem / deselectItem.
 */
public abstract class DragGridAdapter extends BaseAdapter implements DragAdapter {
    public final List fixedItems;
    public final List selectedItems;
    public final List unselectedItems;
    public int headerCount = 4;
    public SelectionsManageView gridView;
    /**
     * -1 until the first markItemMoved; after that, where the moved channel landed.
     */
    private int movedPosition = -1;

    protected DragGridAdapter(List fixedItems, List selectedItems, List unselectedItems) {
        this.fixedItems = fixedItems;
        this.selectedItems = selectedItems;
        this.unselectedItems = unselectedItems;
    }

    /**
     * The view of a channel or empty cell.
     */
    public abstract View getItemView(int position, View convertView);

    @Override
    public void attachTo(SelectionsManageView view) {
        gridView = view;
        // Header and padding counts follow the column count so each header block fills exactly one
        // grid row; a non-positive count keeps 4.
        if (view.numColumns > 0) {
            headerCount = view.numColumns;
        }
    }

    public final int getFillerCount() {
        int used = fixedItems.size() + selectedItems.size();
        // With headerCount 4, 2 fixed and 5 subscribed: used is 7, so (4 - 3) % 4 gives 1 empty
        // cell. With 8 used, 4 - 0 is 4, and the outer % makes it 0, so no empty row is added.
        return (headerCount - used % headerCount) % headerCount;
    }

    @Override
    public final int getFallbackPosition() {
        return headerCount + fixedItems.size();
    }

    @Override
    public final int getPrimaryPosition() {
        return headerCount;
    }

    @Override
    public final int getStartPosition() {
        // Same example: fallback is 6, subscribed channels sit at 6..10, filler at 11 and the
        // second header at 12..15, so the other channels start at 16.
        return getFallbackPosition() + selectedItems.size() + getFillerCount() + headerCount;
    }

    @Override
    public final int getLastPosition() {
        return getCount() - 1;
    }

    @Override
    public int getCount() {
        return getStartPosition() + unselectedItems.size();
    }

    @Override
    public final int getCellType(int position) {
        // The boundaries ascend, so each test needs only an upper bound; any position past the
        // second header counts as another channel, with no range check.
        int fallback = getFallbackPosition();
        int fillerStart = fallback + selectedItems.size();
        int sectionHeader = fillerStart + getFillerCount();
        int start = getStartPosition();
        if (position < headerCount) {
            return DragState.TYPE_HEADER;
        } else if (position < fallback) {
            return DragState.TYPE_FIXED_ITEM;
        } else if (position < fillerStart) {
            return DragState.TYPE_SELECTED_ITEM;
        } else if (position < sectionHeader) {
            return DragState.TYPE_PLACEHOLDER;
        } else if (position < start) {
            return DragState.TYPE_HEADER;
        }
        return DragState.TYPE_UNSELECTED_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        return getCellType(position);
    }

    @Override
    public int getViewTypeCount() {
        return DragState.TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        switch (getCellType(position)) {
            case DragState.TYPE_FIXED_ITEM:
                return fixedItems.get(position - headerCount);
            case DragState.TYPE_SELECTED_ITEM:
                return selectedItems.get(position - getFallbackPosition());
            case DragState.TYPE_UNSELECTED_ITEM:
                return unselectedItems.get(position - getStartPosition());
            default:
                return null;
        }
    }

    /**
     * Channel cells are identified by their channel object, other cells by their position.
     */
    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // Cells without a channel get -(position + 1), which is always negative; position 0 gives
        // -1, not 0.
        return item != null ? System.identityHashCode(item) : -(position + 1L);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public final int getItemState(int position) {
        // Only subscribed cells can be dragged; fixed channels, headers, filler and other channels
        // are all FIXED.
        return getCellType(position) == DragState.TYPE_SELECTED_ITEM ? DragState.MOVABLE : DragState.FIXED;
    }

    @Override
    public final void swapItems(int fromPosition, int toPosition) {
        // Any pair that is not both subscribed is ignored, and the grid is not notified.
        if (getCellType(fromPosition) == DragState.TYPE_SELECTED_ITEM
                && getCellType(toPosition) == DragState.TYPE_SELECTED_ITEM) {
            int fallback = getFallbackPosition();
            Collections.swap(selectedItems, fromPosition - fallback, toPosition - fallback);
            notifyDataSetChanged();
        }
    }

    @Override
    public final void markItemMoved(int position) {
        int type = getCellType(position);
        if (type == DragState.TYPE_SELECTED_ITEM) {
            deselectItem(position);
            // Read after deselectItem, so the start position reflects the shorter subscribed list
            // and its new filler count; the channel now sits first among the other channels.
            movedPosition = getStartPosition();
        } else if (type == DragState.TYPE_UNSELECTED_ITEM) {
            selectItem(position);
            // The channel was appended last, so its position is fallback plus the new size minus
            // one.
            movedPosition = getFallbackPosition() + selectedItems.size() - 1;
        }
        // Also runs for header or filler positions, where nothing changed and movedPosition keeps
        // its old value.
        notifyDataSetChanged();
    }

    @Override
    public final int getDragPosition() {
        return movedPosition;
    }

    @Override
    public final int getInsertPosition() {
        return movedPosition;
    }

    /**
     * Moves the subscribed channel at position to the front of the other channels.
     */
    public void deselectItem(int position) {
        // The position must be a subscribed cell, since its offset from fallback is used as the
        // list index; nothing is notified here.
        Object item = selectedItems.remove(position - getFallbackPosition());
        unselectedItems.add(0, item);
    }

    /**
     * Moves the not subscribed channel at position to the end of the subscribed channels.
     */
    public void selectItem(int position) {
        // The position must be another-channel cell, since its offset from the start position is
        // used as the list index; nothing is notified here.
        Object item = unselectedItems.remove(position - getStartPosition());
        selectedItems.add(item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (getCellType(position) == DragState.TYPE_HEADER) {
            // Header cells are blank views reused through convertView; only their height is set,
            // to match that row's header view.
            View view = convertView != null ? convertView : new View(parent.getContext());
            View header = position < headerCount ? (gridView != null ? gridView.headerView : null)
                    : (gridView != null ? gridView.footerView : null);
            int height = 0;
            if (header != null) {
                // Measured at the parent's width with unbounded height to get its natural height;
                // with no attached grid or no header view, the cell gets height 0.
                header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = header.getMeasuredHeight();
            }
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            return view;
        }
        return getItemView(position, convertView);
    }
}
