package com.uc.videoflow.channel.widget.attention;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Item of a followed collection: title, cover and source. A tap opens the item.
 */
public final class AttentionCollectionCard extends SimpleContentCard {

    public AttentionCollectionCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 160.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ATTENTION_COLLECTION;
    }
}
