/*
 * Forwards a click on the card's change button to ConstellationCardView.handleAction with code 236
 * and no message or extra argument.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.view.View;

final class CardChangeClickListener implements View.OnClickListener {
    final ConstellationCardView card;

    CardChangeClickListener(ConstellationCardView v) {
        card = v;
    }

    @Override
    public final void onClick(View v) {
        card.handleAction(236, null, null);
    }
}
