/*
 * Runs when the popup container is dismissed. With a true flag it sends the list view's selected
 * items under KEY_DISLIKE_LIST as event 338, which ChannelPopupHandler reads inside onEvent before
 * the message is recycled. With either flag it then closes the popup window.
 */
package com.uc.videoflow.channel.action.dislike;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.nointerest.NoInterestView;

import java.util.List;

final class SelectCallback implements com.uc.videoflow.channel.widget.nointerest.NoInterestContainer.DismissCallback {
    final NoInterestView listView;
    final PopupController owner;

    SelectCallback(PopupController popupController, NoInterestView listView) {
        owner = popupController;
        this.listView = listView;
    }

    @Override
    public final void onDismissed(boolean flag) {
        List selectedItems = listView.getSelectedItems();
        if (flag) {
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.KEY_DISLIKE_LIST, selectedItems);
            owner.dispatcher.onEvent(338, msg, null);
            msg.recycle();
        }
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
    }
}
