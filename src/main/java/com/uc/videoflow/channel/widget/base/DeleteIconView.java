package com.uc.videoflow.channel.widget.base;

import android.content.Context;

import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.videoflow.channel.widget.card.TouchExtendView;

/**
 * The "not interested" icon of a card's bottom bar. The provider names the card content that the
 * icon belongs to.
 */
final class DeleteIconView extends ThemeImageView {
    final CardBottomBar bottomBar;
    final TouchExtendView.ViewProvider provider;

    DeleteIconView(CardBottomBar bottomBar, Context context, TouchExtendView.ViewProvider provider) {
        super(context);
        this.bottomBar = bottomBar;
        this.provider = provider;
    }
}
