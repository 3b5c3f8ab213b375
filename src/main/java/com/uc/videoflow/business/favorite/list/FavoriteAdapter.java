/*
 * Backs the favorites list with FavoriteItem rows, building or reusing FavoriteItemView cells and
 * binding each with its position and the shared edit-mode flag. The items list and editMode are
 * public fields set by other code, and a null list reads as empty. It also sets every item's
 * selected flag at once and collects the ones that are selected.
 */
package com.uc.videoflow.business.favorite.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.favorite.FavoriteItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteAdapter extends BaseAdapter {
    public boolean editMode;
    public ArrayList items;
    private EventListener callback;
    private Context mContext;

    FavoriteAdapter(Context context, EventListener callback) {
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.items == null ? null : (FavoriteItem) this.items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup) {
        FavoriteItemView itemView;
        if (view == null) {
            itemView = new FavoriteItemView(this.mContext);
            itemView.setDispatcher(this.callback);
        } else {
            // Recycled views here are ones this adapter built in the branch above, which is why
            // the cast holds.
            itemView = (FavoriteItemView) view;
        }
        itemView.bind((FavoriteItem) getItem(pos), pos, this.editMode);
        return itemView;
    }

    public final void setAllSelected(boolean selected) {
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                FavoriteItem item = (FavoriteItem) it.next();
                if (item != null) {
                    item.selected = selected;
                }
            }
        }
    }

    /**
     * Returns null when no list is set, otherwise a new list, possibly empty, of the selected
     * items in list order.
     */
    public final List getSelectedItems() {
        if (this.items == null) {
            return null;
        }
        List selectedItems = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            FavoriteItem item = (FavoriteItem) it.next();
            if (item.selected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
}
