/*
 * Turns a list row click into an action on the list's callback, carrying the FavoriteItem and its
 * position: action 42 when the listener was built for edit mode, 22 otherwise.
 */
package com.uc.videoflow.business.favorite.list;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.favorite.FavoriteItem;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteListView list;
    final boolean editMode;

    ItemClickListener(FavoriteListView list, boolean editMode) {
        this.list = list;
        this.editMode = editMode;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        Adapter adapter = list.getAdapter();
        // Clicks with no adapter or callback, on positions at or past the adapter's count, or on
        // rows that are not FavoriteItem are ignored.
        if (adapter != null && adapter.getCount() > pos && (adapter.getItem(pos) instanceof FavoriteItem) && list.callback != null) {
            FavoriteItem item = (FavoriteItem) adapter.getItem(pos);
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.ITEM, item);
            message.put(EventKeys.POSITION, pos);
            list.callback.handleAction(editMode ? 42 : 22, message, null);
            // Recycled once the synchronous call has returned.
            message.recycle();
        }
    }
}
