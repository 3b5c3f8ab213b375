/*
 * Responds to the channel list's scroll-end callbacks for a ChannelFeedView. When the channel
 * stops, it reports a retry action for the attached retry view and warms list resources. When it
 * resumes, it warms the guide list and refreshes the feed.
 */
package com.uc.videoflow.channel.widget.channel;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.base.list.ChannelListWidget;
import com.uc.videoflow.channel.widget.listcard.GuideListView;

final class ActionCallback implements ChannelListWidget.ScrollEndListener {
    final ChannelFeedView owner;

    ActionCallback(ChannelFeedView view) {
        this.owner = view;
    }

    @Override
    public final void onChannelStop() {
        // Runs only while a parent listener exists and the retry view is currently attached to a
        // parent.
        if (owner.parentListener != null && owner.retryView != null && owner.retryView.getParent() != null) {
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.KEY_IS_RETRY, true);
            msg.put(EventKeys.KEY_CONTENT_ID, owner.retryView.contentId);
            msg.put(EventKeys.KEY_CONTENT_TYPE, owner.retryView.contentType);
            owner.handleAction(23, msg, null);
            // The pooled message is recycled as soon as handleAction returns.
            msg.recycle();
            WeatherPullListView.prepareResources();
            GuideListView.warmUp();
        }
    }

    @Override
    public final void onChannelResume() {
        if (owner.parentListener != null) {
            // Only the warm-up depends on a list body; refreshContent runs whenever a parent
            // listener is set.
            if (owner.listBody != null) {
                GuideListView.warmUp();
            }
            owner.refreshContent();
        }
    }
}
