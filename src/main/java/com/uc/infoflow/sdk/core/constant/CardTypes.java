package com.uc.infoflow.sdk.core.constant;

import com.uc.infoflow.data.core.card.CardType;

/**
 * Card types under the names the card views use (values of CardType).
 */
public final class CardTypes {
    public static final int DEFAULT = CardType.DEFAULT;
    public static final int EMPTY = CardType.EMPTY;
    public static final int VIDEO = CardType.VIDEO_CARD;
    public static final int SPECIAL = CardType.SPECIAL;
    public static final int HUMOROUS_TIP_IMAGE = CardType.HUMOROUS_TIP;
    public static final int HUMOROUS_BASIC = CardType.HUMOROUS_BASIC;
    public static final int HUMOROUS_VIDEO = CardType.HUMOROUS_VIDEO;
    public static final int HUMOROUS_IMAGE = CardType.HUMOROUS_IMAGE;

    private CardTypes() {
    }

    /** Number of card types (view types of a card list). */
    public static int count() {
        return CardType.COUNT;
    }
}
