package com.uc.videoflow.channel.widget.attention;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Rising star of the followed accounts: name, photo and intro. A tap opens the item.
 */
public final class AttentionRisingStarCard extends SimpleContentCard {

    public AttentionRisingStarCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 160.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ATTENTION_RISING_STAR;
    }
}
