/*
 * Forwards a click on an AccountItemView to the listener in its builder as handleEvent with the
 * builder's action id and null message and response.
 */
package com.uc.videoflow.business.settings.mine;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final AccountItemView owner;

    ItemClickListener(AccountItemView accountItemView) {
        owner = accountItemView;
    }

    @Override
    public void onClick(View v) {
        // build attaches this only when the listener is non-null and the action id is non-zero, so
        // the call here always has a listener.
        owner.config.listener.handleEvent(owner.config.actionId, null, null);
    }
}
