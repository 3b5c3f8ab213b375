/*
 * Builds and drives the adapter behind the channel-editing grid. create() splits one channel list
 * into fixed channels (3D), selected channels (isNew) and unselected ones, and hands the three
 * groups to the drag-grid base class. It also keeps the caller's own list. selectItem and
 * deselectItem move a channel between groups, flip its isNew flag, and push or remove its id on a
 * selection stack. The top of that stack decides which channel gets isCurrent. getItemView binds
 * ChannelEditItemView cells with theme colours. Once a reorder sets the dirty flag, getItems
 * rewrites the caller's list in group order.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.AbsListView;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.channeledit.dragview.DragGridAdapter;
import com.uc.videoflow.channel.widget.channeledit.dragview.DragState;
import com.uc.videoflow.channel.widget.channeledit.dragview.SelectionsManageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Adapter for Channel grid
 */
public final class ChannelEditAdapter extends DragGridAdapter {
    /**
     * Sentinel id meaning "no current channel", used whenever the selection stack is empty.
     */
    private final long emptyId = -1;
    /**
     * Id on top of the selection stack when create() finishes, or emptyId if no channel was
     * current.
     */
    long currentId = -1;

    /**
     * Receives reorder and channel-chosen events; GridDragListener calls it.
     */
    EditCallback listener;

    /**
     * After create() this is the very list the caller passed in, so syncItems rewrites the
     * caller's list in place.
     */
    private List allItems = new ArrayList();
    /**
     * Ids are added here on each select (and to unselectedIds on each deselect); this class never
     * removes them.
     */
    Set selectedIds = new HashSet();
    Set unselectedIds = new HashSet();

    /**
     * Ids of channels made current, with the latest on top. An id can be pushed more than once
     * (every click pushes), and Stack.remove(Object) drops only its first occurrence.
     */
    Stack selectionStack = new Stack();
    /**
     * Set by GridDragListener.onOrderChanged; while false, getItems returns the list untouched.
     */
    boolean dirty = false;
    private Context mContext;
    private Paint strokePaint;
    private Paint fillPaint;

    private ChannelEditAdapter(List fixItems, List selectedItems, List allItems) {
        super(fixItems, selectedItems, allItems);
        final float density = ThemeUtil.getDimensionSize(R.dimen.iflow_channellist_grid_item_stroke_width);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(density);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // Must run after both Paint objects exist, because it sets colours on each of them.
        refreshColors();
    }

    public static ChannelEditAdapter create(Context context, List items, EditCallback cb) {
        List fixItems = new ArrayList();
        List selectedItems = new ArrayList();
        List allItems = new ArrayList();
        Stack selectStack = new Stack();

        // Example: [A(3D, isNew), B(isNew), C] gives fixed [A], selected [B], unselected [C]. The
        // 3D test wins over isNew.
        for (Object item : items) {
            final ChannelItem channel = (ChannelItem) item;
            if (channel.is3D()) {
                fixItems.add(channel);
            } else if (channel.isNew) {
                selectedItems.add(channel);
            } else {
                allItems.add(channel);
            }
            // Every current channel is pushed in list order, so the last current channel in the
            // list ends up on top.
            if (channel.isCurrent) {
                selectStack.add(channel.id);
            }
        }

        ChannelEditAdapter adapter = new ChannelEditAdapter(fixItems, selectedItems, allItems);
        adapter.mContext = context;
        // Replaces the list built by the constructor call with the caller's list; the grouped
        // lists already went to the base class.
        adapter.allItems = items;
        adapter.listener = cb;
        adapter.selectionStack = selectStack;

        // Example: if channels 5 and 9 are marked current in that order, currentId is 9; with none
        // marked it is -1.
        adapter.currentId = adapter.selectionStack.isEmpty() ? adapter.emptyId : (Long) adapter.selectionStack.peek();
        return adapter;
    }

    @Override
    public final View getItemView(int position, View convertView) {
        final int itemType = getCellType(position);
        // Cells of any other type are returned as given, which may be null.
        if (itemType != DragState.TYPE_FIXED_ITEM && itemType != DragState.TYPE_SELECTED_ITEM && itemType != DragState.TYPE_UNSELECTED_ITEM && itemType != DragState.TYPE_PLACEHOLDER)
            return convertView;

        View view = convertView;
        // Only a ChannelEditItemView is reused. Otherwise a new one is built, sharing fillPaint as
        // the fill for its delete badge.
        if (view == null || !(view instanceof ChannelEditItemView)) {
            view = new ChannelEditItemView(mContext, fillPaint);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_grid_item_text_height)));
        }
        ChannelEditItemView item = (ChannelEditItemView) view;
        if (itemType == DragState.TYPE_PLACEHOLDER) {
            // A placeholder cell is bound to a fresh ChannelItem instead of an entry from the
            // lists.
            item.setItem(new ChannelItem());
        } else {
            ChannelItem channel = (ChannelItem) getItem(position);
            item.setItem(channel);
            // Edit mode is read from the grid handler's type, the same test setEditMode uses.
            boolean isEditing = this.gridView.handler instanceof SelectionsManageView.EditableHandler;
            item.updateState(isEditing, false);

            ChannelItemLayout channelLayout = item.contentView;
            // Both branches set the same background, so only the name colour marks the current
            // channel.
            if (channel.isCurrent) {
                channelLayout.bgPaint.setColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
                channelLayout.nameText.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
            } else {
                channelLayout.bgPaint.setColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
                channelLayout.nameText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            }
            channelLayout.invalidate();

            ((ChannelEditItemView.DeleteIconView) item.deleteIcon).icon = null;

            item.hotText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
            // A corner radius of half the hot-label height gives the label a pill-shaped
            // background.
            ShapeDrawable drawable = DrawableUtils.createRoundRectDrawable((int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_hot_text_height) / 2, ThemeManager.getInstance().theme.getColor("default_red"));
            item.hotText.setBackgroundDrawable(drawable);
        }

        return view;
    }

    /**
     * fillPaint is the same object every ChannelEditItemView built here draws its badge with, so
     * they pick up the new colour when they next draw.
     */
    public final void refreshColors() {
        strokePaint.setColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        fillPaint.setColor(ThemeManager.getInstance().theme.getColor("default_grey"));
    }

    public final List getItems() {
        syncItems();
        return allItems;
    }

    /**
     * Rebuilds the list as fixed, then selected, then unselected. It sets isNew true for the first
     * two groups and false for the last, so the flag matches each channel's group.
     */
    void syncItems() {
        if (!dirty)
            return;

        allItems.clear();
        for (Object item : fixedItems) {
            ChannelItem channel = (ChannelItem) item;
            channel.isNew = true;
            allItems.add(channel);
        }
        for (Object item : selectedItems) {
            ChannelItem channel = (ChannelItem) item;
            channel.isNew = true;
            allItems.add(channel);
        }
        for (Object item : unselectedItems) {
            ChannelItem channel = (ChannelItem) item;
            channel.isNew = false;
            allItems.add(channel);
        }

        // Cleared so later getItems calls skip the rebuild until the next reorder.
        dirty = false;
    }

    /**
     * Returns true only when the requested mode differs from the current one; otherwise nothing is
     * touched.
     */
    public final boolean setEditMode(boolean isEditing, boolean isItemSelectionChanged) {
        boolean isModeChanged = (gridView.handler instanceof SelectionsManageView.EditableHandler != isEditing);
        if (isModeChanged) {
            gridView.setEditable(isEditing);
            // getChildAt returns null past the visible children. The instanceof test skips those
            // and any header or footer views.
            for (int i = 0; i < getCount(); i++) {
                View child = gridView.getChildAt(i);
                if (child instanceof ChannelEditItemView) {
                    ChannelEditItemView item = (ChannelEditItemView) child;
                    item.updateState(isEditing, isItemSelectionChanged);
                }
            }
        }
        return isModeChanged;
    }

    @Override
    public final void deselectItem(int position) {
        // Turns a grid position into a selectedItems index by skipping header and fixed cells.
        // Example: 1 header, 2 fixed, position 5 gives index 2.
        final int idx = position - headerCount - fixedItems.size();
        final ChannelItem channel = (ChannelItem) selectedItems.get(idx);
        channel.isNew = false;
        unselectedIds.add(channel.id);

        // The channel is looked up before this call, because the base class moves it out of
        // selectedItems.
        super.deselectItem(position);

        selectionStack.remove(channel.id);
        updateSelectionFlags();
    }

    @Override
    public final void selectItem(int position) {
        // Turns a grid position into an unselectedItems index as written. Example: headerCount 1,
        // 2 fixed, 3 selected, 1 filler, position 10 gives 10-1-2-3-1-1 = 2.
        final int idx = position - headerCount - fixedItems.size() - selectedItems.size() - getFillerCount() - headerCount;
        ChannelItem channel = (ChannelItem) unselectedItems.get(idx);
        channel.isNew = true;
        selectedIds.add(channel.id);

        super.selectItem(position);

        // Pushed after the move, so the newly selected channel becomes the top and therefore
        // current.
        selectionStack.push(channel.id);
        updateSelectionFlags();
    }

    /**
     * With an empty stack, every channel loses isCurrent and the first fixed channel (if any)
     * becomes current. Otherwise only the fixed or selected channel whose id is on top stays
     * current, and unselected channels never are.
     */
    private void updateSelectionFlags() {
        if (selectionStack.isEmpty()) {
            for (Object item : fixedItems) {
                ChannelItem channel = (ChannelItem) item;
                channel.isCurrent = false;
            }
            for (Object item : selectedItems) {
                ChannelItem channel = (ChannelItem) item;
                channel.isCurrent = false;
            }
            for (Object item : unselectedItems) {
                ChannelItem channel = (ChannelItem) item;
                channel.isCurrent = false;
            }
            if (!fixedItems.isEmpty()) {
                ((ChannelItem) fixedItems.get(0)).isCurrent = true;
            }
        } else {
            // Example: a stack holding [3, 7] gives id 7, so only the channel with id 7 is marked
            // current.
            final long id = selectionStack.isEmpty() ? emptyId : (Long) selectionStack.peek();
            for (Object item : fixedItems) {
                ChannelItem channel = (ChannelItem) item;
                channel.isCurrent = (channel.id == id);
            }
            for (Object item : selectedItems) {
                ChannelItem channel = (ChannelItem) item;
                channel.isCurrent = (channel.id == id);
            }
            for (Object item : unselectedItems) {
                ChannelItem channel = (ChannelItem) item;
                channel.isCurrent = false;
            }
        }
    }

    /**
     * Callbacks the host supplies to create(); GridDragListener forwards to them.
     */
    interface EditCallback {
        void onOrderChanged(List list);

        void onItemChosen(ChannelItem channel);
    }
}
