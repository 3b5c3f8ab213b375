/*
 * Click handler for the delete icon. It hands the click to the owning row's clickListener, passing
 * the icon, and does nothing when no listener is set.
 */
package com.uc.videoflow.channel.widget.attention;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final AttentionView owner;

    DeleteClickListener(AttentionView attentionView) {
        owner = attentionView;
    }

    @Override
    public final void onClick(View view) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(owner.getDeleteButton());
        }
    }
}
