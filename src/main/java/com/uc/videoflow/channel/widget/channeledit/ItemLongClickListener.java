/*
 * Switches the grid into edit mode on a long press.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChannelEditAdapter grid;

    ItemLongClickListener(ChannelEditAdapter adapter) {
        this.grid = adapter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returns true only when the mode actually changed, so the long press is consumed only
        // when entering edit mode.
        return grid.setEditMode(true, true);
    }
}
