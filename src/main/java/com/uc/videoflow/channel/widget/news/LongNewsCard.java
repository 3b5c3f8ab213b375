package com.uc.videoflow.channel.widget.news;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Text-only news card with a two-line title and its source or summary. A tap opens the item.
 */
public final class LongNewsCard extends SimpleContentCard {

    public LongNewsCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 0.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.LONG_NEWS;
    }
}
