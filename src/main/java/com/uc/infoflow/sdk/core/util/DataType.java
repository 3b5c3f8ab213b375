package com.uc.infoflow.sdk.core.util;

import com.uc.infoflow.data.core.card.CardType;

/**
 * Card types of the text cards (values of CardType).
 */
public final class DataType {
    public static final int IMAGE_TEXT_CARD = CardType.IMAGE_TEXT;
    public static final int LARGE_IMAGE_TEXT_CARD = CardType.LARGE_IMAGE_TEXT;
    public static final int SEPARATOR_CARD = CardType.SEPARATOR;

    private DataType() {
    }
}
