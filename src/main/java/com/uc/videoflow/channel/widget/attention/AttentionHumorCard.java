package com.uc.videoflow.channel.widget.attention;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Joke from a followed account: text and source. A tap opens the item.
 */
public final class AttentionHumorCard extends SimpleContentCard {

    public AttentionHumorCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 0.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ATTENTION_HUMOR;
    }
}
