/*
 * A SublineView whose getCardParent returns the VideoCardView passed to its constructor, not the
 * LinearLayout it is actually added to.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.videoflow.channel.widget.base.SublineView;

final class CardSubline extends SublineView {
    final VideoCardView owner;

    CardSubline(VideoCardView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final ViewParent getCardParent() {
        return owner;
    }
}
