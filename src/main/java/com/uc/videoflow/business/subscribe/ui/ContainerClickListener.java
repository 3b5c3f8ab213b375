/*
 * Sends event code 4, with both message arguments null, through the given SubscribeContainer's
 * eventDispatcher whenever the attached view is clicked.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.view.View;

public final class ContainerClickListener implements View.OnClickListener {
    final SubscribeContainer container;

    public ContainerClickListener(SubscribeContainer subscribeContainer) {
        container = subscribeContainer;
    }

    @Override
    public final void onClick(View view) {
        container.eventDispatcher.handleEvent(4, null, null);
    }
}
