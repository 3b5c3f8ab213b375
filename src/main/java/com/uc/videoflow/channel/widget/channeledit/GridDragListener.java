/*
 * Sends drag-grid events to ChannelEditAdapter. Either click marks the tapped channel as current
 * among fixed and selected channels, pushes its id on the adapter's selection stack, and reports
 * it through onItemChosen. A reorder sets the adapter's dirty flag, so its next getItems rebuilds
 * the list, and forwards the new order.
 */
package com.uc.videoflow.channel.widget.channeledit;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.channel.widget.channeledit.dragview.DragListener;

import java.util.List;

// Update selection-state according to click event
final class GridDragListener implements DragListener {
    final ChannelEditAdapter grid;

    GridDragListener(ChannelEditAdapter adapter) {
        this.grid = adapter;
    }

    @Override
    public final void onSelectedItemClick(int position) {
        // The position indexes fixedItems directly.
        ChannelItem channel = (ChannelItem) this.grid.fixedItems.get(position);
        grid.selectionStack.push(channel.id);

        for (Object channelItem : grid.fixedItems) {
            ChannelItem item = (ChannelItem) channelItem;
            // Compared by identity; unselected channels keep their isCurrent flag.
            item.isCurrent = channel == item;
        }

        for (Object channelItem : grid.selectedItems) {
            ChannelItem item = (ChannelItem) channelItem;
            item.isCurrent = channel == item;
        }

        channel.isCurrent = true;
        grid.listener.onItemChosen(channel);
    }

    @Override
    public final void onUnselectedItemClick(int position) {
        // The position indexes selectedItems directly.
        ChannelItem channel = (ChannelItem) this.grid.selectedItems.get(position);
        grid.selectionStack.push(channel.id);

        for (Object channelItem : grid.fixedItems) {
            ChannelItem item = (ChannelItem) channelItem;
            item.isCurrent = channel == item;
        }

        for (Object channelItem : grid.selectedItems) {
            ChannelItem item = (ChannelItem) channelItem;
            item.isCurrent = channel == item;
        }

        channel.isCurrent = true;
        grid.listener.onItemChosen(channel);
    }

    @Override
    public final void onOrderChanged(List list) {
        // Must be set so the adapter's next getItems rebuilds the list in the new order.
        grid.dirty = true;
        grid.listener.onOrderChanged(list);
    }
}
