package com.uc.videoflow.channel.widget.media;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * We-media article card: title, cover and the publishing account. A tap opens the item.
 */
public final class MediaCard extends SimpleContentCard {

    public MediaCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 160.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.MEDIA;
    }
}
