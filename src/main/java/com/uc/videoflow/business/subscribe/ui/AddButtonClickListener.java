/*
 * Forwards a tap on the title bar's add button to the owning SubscribeTitleBar's listener as event
 * code 2, with no message payloads.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.view.View;

final class AddButtonClickListener implements View.OnClickListener {
    final SubscribeTitleBar owner;

    AddButtonClickListener(SubscribeTitleBar subscribeTitleBar) {
        owner = subscribeTitleBar;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.handleEvent(2, null, null);
    }
}
