/*
 * Tip store callback bound to one tip id: on every change it asks the store again and shows or
 * hides the owner's dot to match.
 */
package com.uc.videoflow.channel.widget.base;

import com.uc.a.a.a.channel.ChannelTipsStore;

final class TipDotListener implements ChannelTipsStore.TipsChangeListener {
    final long tipId;
    final TipDotLayout owner;

    TipDotListener(TipDotLayout owner, long tipId) {
        this.owner = owner;
        this.tipId = tipId;
    }

    @Override
    public final void onTipsChanged() {
        owner.setDotShown(ChannelTipsStore.hasTip(tipId));
    }
}
