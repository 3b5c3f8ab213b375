package com.uc.videoflow.channel.widget.encyclopedia;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * One entry of an encyclopedia list: title and summary. A tap opens the item.
 */
public final class EncyclopediaItemCard extends SimpleContentCard {

    public EncyclopediaItemCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 0.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ENCYCLOPEDIA_ITEM;
    }
}
