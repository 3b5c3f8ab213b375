package com.uc.videoflow.business.wemedia.card.model;

/**
 * One entry of a we-media list (chat, profile, subscription panel). viewType picks the binder
 * that draws it; the other fields tie it back to the feed entry it came from.
 */
public class ChatCard {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_CHAT_TEXT = 3;
    public static final int TYPE_DIVIDER = 4;
    public static final int TYPE_SPACER = 5;
    public static final int TYPE_FOOTER = 6;
    public static final int TYPE_HEADER = 7;
    public static final int TYPE_ACCOUNT = 8;
    public static final int TYPE_SECTION = 9;
    public static final int TYPE_VIDEO = 10;
    public static final int TYPE_ACTION = 11;
    public static final int TYPE_LINK = 12;
    public static final int TYPE_TITLE = 13;
    public static final int TYPE_PLACEHOLDER = 14;
    public static final int TYPE_MORE = 15;

    public int viewType;

    public String cardId;

    public String itemId;

    public int itemType;

    public int type;

    public int listType;

    public String extras;

    public String sourceId;

    public ChatCard() {
    }

    public ChatCard(int cardViewType) {
        this.viewType = cardViewType;
    }
}
