/*
 * Hosts the favorites list and a hidden empty-state placeholder, and sits between the list's rows
 * and an outer callback. It is the callback of both the list and the adapter, so in edit mode a
 * row click arrives here as action 42 and toggles that row's selection, while every other action
 * is passed on unchanged. setEditMode slides the visible rows into or out of edit mode, updates
 * the adapter and click listener, clears the selection, and in one case reports the items that
 * were selected when the last row's animation ends.
 */
package com.uc.videoflow.business.favorite.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.section.CheckableItemView;
import com.uc.videoflow.base.section.PlaceholderView;
import com.uc.videoflow.base.section.Selectable;

import java.util.ArrayList;
import java.util.List;

public final class FavoritePage extends FrameLayout implements EventListener {
    public FavoriteAdapter adapter;
    public ArrayList items;
    EventListener callback;
    public FavoriteListView listView;
    public boolean editMode;
    public PlaceholderView emptyView;

    public FavoritePage(Context context, EventListener callback) {
        super(context);
        this.callback = callback;
        // Passing this page as the callback routes row-click actions through handleAction below.
        this.listView = new FavoriteListView(getContext(), this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(this.listView, layoutParams);
        this.adapter = new FavoriteAdapter(getContext(), this);
        this.listView.setAdapter(this.adapter);
        this.emptyView = new PlaceholderView(getContext(), ThemeUtil.getStringById(R.string.favorite_empty), ThemeUtil.getDrawable("favorite_empty.png"));
        layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        addView(this.emptyView, layoutParams);
        // Visibility 8 is GONE; the placeholder stays hidden until showEmptyView is called.
        this.emptyView.setVisibility(8);
        refreshTheme();
    }

    public final void refreshTheme() {
        if (this.emptyView != null) {
            this.emptyView.applyTheme();
        }
        if (this.listView != null) {
            this.listView.refreshTheme();
        }
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    }

    @Override
    public final boolean handleAction(int action, EventMessage data, EventMessage rsp) {
        boolean intercept = false;
        switch (action) {
            case 42:
                int childPos;
                // A missing or non-Integer position is ignored, but action 42 is still consumed
                // and not forwarded.
                if (data.get(EventKeys.POSITION) instanceof Integer) {
                    int position = data.get(EventKeys.POSITION, Integer.valueOf(-1)).intValue();
                    if (position >= 0) {
                        // Toggle the visible item's check box, or the item data when its view is off screen
                        boolean found = false;
                        childPos = 0;
                        // Searches the attached rows for the one showing this adapter position,
                        // since child indexes differ from adapter positions once the list scrolls.
                        while (childPos < this.listView.getChildCount()) {
                            View child = this.listView.getChildAt(childPos);
                            if ((child instanceof CheckableItemView) && ((CheckableItemView) child).position == position) {
                                ((CheckableItemView) child).performCheckClick();
                                found = true;
                                break;
                            }
                            childPos++;
                        }
                        if (!(found || this.adapter == null)) {
                            // With no attached row for the position, the item's selected flag is
                            // flipped directly in the adapter data.
                            boolean selected = this.adapter.getItem(position) instanceof Selectable ? !((Selectable) this.adapter.getItem(position)).isSelected() : true;
                            Object item = this.adapter.getItem(position);
                            if (item instanceof Selectable) {
                                ((Selectable) item).setSelected(selected);
                            }
                        }
                    }
                    intercept = true;
                    break;
                }
                intercept = true;
                break;
        }
        // Any action other than 42 is forwarded to the outer callback, and its result is returned.
        if (!intercept) {
            return this.callback.handleAction(action, data, rsp);
        }
        return true;
    }

    public static void clear() {
    }

    public final void showEmptyView() {
        // Visibility 0 is VISIBLE; nothing in this class hides the placeholder again.
        this.emptyView.setVisibility(0);
    }

    public final void setEditMode(boolean mode, boolean selectAll) {
        // With no adapter or no rows nothing changes, not even the adapter's editMode.
        if (this.adapter != null && this.adapter.getCount() > 0) {
            // When leaving edit mode without selectAll, the selected items are reported after the last item's animation
            int commitSelection;
            // commitSelection is nonzero only when mode and selectAll are both false:
            // setEditMode(false, false) collects the selected items, while setEditMode(true,
            // false) and setEditMode(false, true) collect none.
            if (!mode) {
                if (selectAll) {
                    commitSelection = 0;
                } else {
                    commitSelection = 1;
                }
            } else {
                commitSelection = 0;
            }
            List selectedItems = new ArrayList();
            if (commitSelection != 0) {
                // Copied now because setSelectAll(false) below clears every item's flag long
                // before the animation ends.
                selectedItems.addAll(this.adapter.getSelectedItems());
            }
            // Finds the last attached checkable row, so that only its animation carries the
            // listener that reports the list.
            int lastCheckableIndex = -1;
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                if (this.listView.getChildAt(i) instanceof CheckableItemView) {
                    lastCheckableIndex = i;
                }
            }
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                View child = this.listView.getChildAt(i);
                if (child instanceof CheckableItemView) {
                    if (i != lastCheckableIndex || commitSelection == 0) {
                        ((CheckableItemView) child).animateSlide(mode, null);
                    } else {
                        ((CheckableItemView) child).animateSlide(mode, new AnimationEndListener(this, selectedItems));
                    }
                }
            }
            // These run right after the animations start, so the adapter, click listener and
            // selection already reflect the new mode while rows are still sliding.
            this.adapter.editMode = mode;
            this.listView.bindClickListener(mode);
            setSelectAll(false);
        }
    }

    final void setSelectAll(boolean select) {
        // Sets the flag on all adapter items first and then on every attached checkable row, so
        // the data and the visible check boxes agree.
        if (this.adapter != null) {
            this.adapter.setAllSelected(select);
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            if (child instanceof CheckableItemView) {
                ((CheckableItemView) child).setSelected(select);
            }
        }
    }
}
