package com.uc.infoflow.data.core.card;

/**
 * Card types of the feed ("card_type" in the feed JSON); each picks the card view that shows it.
 */
public final class CardType {
    public static final int DEFAULT = 0;
    public static final int IMAGE_TEXT = 1;
    public static final int SEPARATOR = 2;
    public static final int ENCYCLOPEDIA_ITEM = 3;
    public static final int ENCYCLOPEDIA = 4;
    public static final int LONG_NEWS = 5;
    public static final int BIG_IMAGE = 6;
    /** Video cards, shown by the video widget. */
    public static final int VIDEO_WIDGET = 7;
    public static final int VIDEO_CARD = VIDEO_WIDGET;
    public static final int MEDIA = 8;
    public static final int HUMOROUS_TIP = 9;
    public static final int HUMOROUS_BASIC = 10;
    public static final int HUMOROUS_VIDEO = 11;
    public static final int HUMOROUS_IMAGE = 12;
    public static final int ATTENTION_HUMOR = 14;
    public static final int ATTENTION_GIF = 15;
    public static final int ATTENTION_COLLECTION = 16;
    public static final int ATTENTION_LIVE = 17;
    public static final int CONSTELLATION = 18;
    public static final int GALAXY = 19;
    public static final int ATTENTION_RISING_STAR = 20;
    public static final int SPECIAL = 21;
    public static final int EMPTY = 22;
    public static final int LARGE_IMAGE_TEXT = 23;
    /** Number of card types (card types are below it). */
    public static final int COUNT = 24;

    private CardType() {
    }
}
