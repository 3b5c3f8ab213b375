/*
 * Delayed half of PopupController.show: after the 250 ms wait it builds the popup with poptop true
 * and the captured immediate flag, then starts the container's show.
 */
package com.uc.videoflow.channel.action.dislike;

import android.view.View;

import com.uc.feed.sdk.core.model.item.BaseItem;

final class ShowPopupTask implements Runnable {
    final boolean flag;
    final View anchorView;
    final BaseItem data;
    final PopupController owner;

    ShowPopupTask(PopupController PopupController, View view, BaseItem item, boolean immediate) {
        owner = PopupController;
        anchorView = view;
        data = item;
        flag = immediate;
    }

    @Override
    public final void run() {
        owner.showPopup(anchorView, data, true, flag);
        owner.contentView.show();
    }
}
