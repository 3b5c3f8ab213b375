/*
 * View provider handed to the delete icon. It keeps its owning row but answers getContentView with
 * null.
 */
package com.uc.videoflow.channel.widget.attention;

import android.view.ViewParent;

import com.uc.videoflow.channel.widget.card.TouchExtendView;

final class ItemParentProvider implements TouchExtendView.ViewProvider {
    final AttentionView owner;

    ItemParentProvider(AttentionView attentionView) {
        owner = attentionView;
    }

    @Override
    public final ViewParent getContentView() {
        return null;
    }
}
