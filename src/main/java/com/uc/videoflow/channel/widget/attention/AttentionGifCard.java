package com.uc.videoflow.channel.widget.attention;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * GIF from a followed account: title and its picture. A tap opens the item.
 */
public final class AttentionGifCard extends SimpleContentCard {

    public AttentionGifCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 200.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.ATTENTION_GIF;
    }
}
