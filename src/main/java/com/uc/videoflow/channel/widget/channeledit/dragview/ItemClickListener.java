package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on grid cells. A fixed channel is chosen at once. A subscribed or other channel goes to the
 * grid's current move handler: outside edit mode a subscribed channel is chosen, in edit mode a
 * tap moves the channel to the other group.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SelectionsManageView view;

    ItemClickListener(SelectionsManageView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        if (!(view.getAdapter() instanceof DragAdapter) || !view.isEnabled()) {
            return;
        }
        DragAdapter adapter = (DragAdapter) view.getAdapter();
        int type = adapter.getCellType(position);
        if (type == DragState.TYPE_FIXED_ITEM) {
            if (view.dragListener != null) {
                view.dragListener.onSelectedItemClick(position - adapter.getPrimaryPosition());
            }
        } else if (type == DragState.TYPE_SELECTED_ITEM) {
            view.handler.onItemMoved(position);
        } else if (type == DragState.TYPE_UNSELECTED_ITEM && view.handler instanceof SelectionsManageView.EditableHandler) {
            view.handler.onItemMoved(position);
        }
    }
}
