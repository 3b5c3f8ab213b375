package com.uc.videoflow.channel.widget.attention;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Live show of a followed account: title, cover and anchor. A tap opens the item.
 */
public final class AttentionLiveCard extends SimpleContentCard {

    public AttentionLiveCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 180.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ATTENTION_LIVE;
    }
}
