/*
 * Forwards a click on the card's title area to the card's event listener as action 110, with no
 * extra arguments.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final HumorousCardView owner;

    CardClickListener(HumorousCardView cardView) {
        this.owner = cardView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.callback.handleAction(110, null, null);
    }
}
