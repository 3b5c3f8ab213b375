package com.uc.videoflow.channel.widget.encyclopedia;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Encyclopedia card: title, cover image and summary. A tap opens the item.
 */
public final class EncyclopediaCard extends SimpleContentCard {

    public EncyclopediaCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 150.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ENCYCLOPEDIA;
    }
}
