package com.uc.videoflow.channel.widget.galaxy;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.SimpleContentCard;

/**
 * Card of a galaxy (star) item: title and picture. A tap opens the item.
 */
public final class GalaxyCard extends SimpleContentCard {

    public GalaxyCard(Context context) {
        super(context);
    }

    @Override
    protected float coverHeight() {
        return 160.0f;
    }

    @Override
    public final int getCardType() {
        return CardType.GALAXY;
    }
}
