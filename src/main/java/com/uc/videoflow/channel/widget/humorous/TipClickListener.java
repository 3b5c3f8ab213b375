/*
 * Click handler for a tip card's image frame; it sends event 111 through its owning
 * HumorousTipCard.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

final class TipClickListener implements View.OnClickListener {
    final HumorousTipCard owner;

    TipClickListener(HumorousTipCard owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.sendEvent(111, null, null);
    }
}
