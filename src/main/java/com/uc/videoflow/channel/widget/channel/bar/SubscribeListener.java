/*
 * Tips-store listener tied to one sub-channel tab. Whenever the tips change and none remains for
 * the item's id, it hides the tab's tip dot; it never shows the dot again.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.channel.widget.channel.tabs.ChannelStrip.ScalingTextView;

final class SubscribeListener implements ChannelTipsStore.TipsChangeListener {

    final ScalingTextView tab;
    final VideoTabBar owner;
    final ChannelItem item;

    SubscribeListener(VideoTabBar owner, ChannelItem item, ScalingTextView tab) {
        this.owner = owner;
        this.item = item;
        this.tab = tab;
    }
    @Override
    public final void onTipsChanged() {
        if (ChannelTipsStore.hasTip(item.id) == false)
            tab.setTipVisible(false);
    }
}
