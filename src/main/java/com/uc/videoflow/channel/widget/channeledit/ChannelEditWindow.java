package com.uc.videoflow.channel.widget.channeledit;

import android.content.Context;
import android.view.KeyEvent;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

import java.util.List;

/**
 * The channel editor: a grid of the subscribed and the other channels. A long press enters edit
 * mode (drag to reorder, tap to add or remove); a tap outside edit mode picks a channel. Back (or
 * a picked channel) ends the editor and sends event 202 with the new channel list, whether the
 * order or the selection changed, and the channel to show.
 */
public final class ChannelEditWindow extends DefaultWindow implements ChannelEditAdapter.EditCallback {
    private final EventListener listener;
    private final ChannelEditGridView gridView;
    private ChannelEditAdapter adapter;
    private boolean orderChanged;

    public ChannelEditWindow(Context context, WindowCallbacks callbacks, EventListener listener) {
        super(context, callbacks);
        this.listener = listener;
        this.gridView = new ChannelEditGridView(context);
        gridView.setNumColumns(4);
        baseLayer.addView(gridView, createContentLayoutParams());
    }

    /**
     * Shows the given channels: subscribed ones first, then the others. The grid keeps the
     * choice in isNew; finishEdit hands it back to subscribed.
     */
    public final void setChannels(List channels) {
        orderChanged = false;
        adapter = ChannelEditAdapter.create(getContext(), channels, this);
        gridView.setAdapter(adapter);
        gridView.dragListener = new GridDragListener(adapter);
        gridView.setOnItemLongClickListener(new ItemLongClickListener(adapter));
    }

    @Override
    public final void onOrderChanged(List list) {
        orderChanged = true;
    }

    @Override
    public final void onItemChosen(ChannelItem channel) {
        finishEdit(channel.id);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (adapter != null && adapter.setEditMode(false, false)) {
                    return true;
                }
                finishEdit(adapter != null ? adapter.currentId : -1L);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void finishEdit(long channelId) {
        if (adapter == null) {
            return;
        }
        List items = adapter.getItems();
        for (Object item : items) {
            ((ChannelItem) item).subscribed = ((ChannelItem) item).isNew;
        }
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.CHANNEL_LIST, items);
        message.put(EventKeys.EDIT_DATA, null);
        message.put(EventKeys.EDIT_ORDER_CHANGED, orderChanged);
        message.put(EventKeys.CHANNEL_ID, channelId);
        message.put(EventKeys.EDIT_SELECTION_CHANGED, !adapter.selectedIds.isEmpty() || !adapter.unselectedIds.isEmpty());
        listener.handleEvent(202, message, null);
        message.recycle();
    }
}
