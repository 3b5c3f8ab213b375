/*
 * Delete icon inside an AttentionView row: a TouchExtendView that keeps its owning row and reports
 * a fixed touch extent of zero.
 */
package com.uc.videoflow.channel.widget.attention;

import android.content.Context;

import com.uc.videoflow.channel.widget.card.TouchExtendView;

final class DeleteButton extends TouchExtendView {
    final AttentionView owner;
    DeleteButton(AttentionView attentionView, Context context, TouchExtendView.ViewProvider viewProvider) {
        super(context, viewProvider);
        owner = attentionView;
    }

    @Override
    public final int getTouchExtent() {
        return 0;
    }
}
