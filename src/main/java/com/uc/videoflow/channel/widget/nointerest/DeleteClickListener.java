/*
 * Submits the panel's current selection when the confirm button is clicked: it packs the selected
 * items into a pooled event message and sends it to the panel's dispatcher.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class DeleteClickListener implements View.OnClickListener {
    final NoInterestView noInterestView;

    DeleteClickListener(NoInterestView view) {
        this.noInterestView = view;
    }

    @Override
    public void onClick(View submit) {
        final EventMessage msg = EventMessage.obtain();
        // Event 101 carries the selection under KEY_NO_INTEREST_ITEMS; the list is empty when
        // nothing is selected.
        msg.put(EventKeys.KEY_NO_INTEREST_ITEMS, this.noInterestView.getSelectedItems());
        noInterestView.dispatcher.handleEvent(101, msg, null);
        msg.recycle();
    }
}
