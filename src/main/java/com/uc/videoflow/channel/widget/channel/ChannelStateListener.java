/*
 * Refresh-header callback for a channel feed. On stop, it acts only while a parent listener is set
 * and the content panel is attached. It then sends event 23 marked as a manual refresh with the
 * panel's refresh tag and mode, prepares the panel's resources, and flags the channel for reload.
 * On resume it refreshes the content.
 */
package com.uc.videoflow.channel.widget.channel;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.refresh.header.RefreshHeader;

final class ChannelStateListener implements RefreshHeader.Callback {
    final ChannelFeedView owner;

    ChannelStateListener(ChannelFeedView owner) {
        this.owner = owner;
    }

    @Override
    public final void onChannelStop() {
        if (this.owner.parentListener != null && this.owner.contentPanel != null && this.owner.contentPanel.getParent() != null) {
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.IS_MANUAL_REFRESH, true);
            message.put(EventKeys.REFRESH_TAG, this.owner.contentPanel.refreshTag);
            message.put(EventKeys.REFRESH_MODE, this.owner.contentPanel.refreshMode);
            this.owner.handleEvent(23, message, null);
            message.recycle();
            this.owner.contentPanel.prepareResources();
            this.owner.markNeedsReload();
        }
    }

    @Override
    public final void onChannelResume() {
        this.owner.refreshContent();
    }
}
