package com.uc.videoflow.channel.widget.news;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * News card with a full-width cover image under the title. A tap opens the item.
 */
public final class BigImageCard extends SimpleContentCard {

    public BigImageCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 180.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.BIG_IMAGE;
    }
}
