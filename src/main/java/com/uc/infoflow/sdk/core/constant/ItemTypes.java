package com.uc.infoflow.sdk.core.constant;

import com.uc.feed.sdk.core.type.ItemType;

/**
 * Item types as stats and the picture viewer group them (values of ItemType).
 */
public final class ItemTypes {
    public static final int ALBUM = ItemType.ALBUM;
    /** Articles. */
    public static final int TYPE_PRIMARY = ItemType.ARTICLE;
    /** Videos. */
    public static final int TYPE_SECONDARY = ItemType.VIDEO;
    /** What other item types are reported as. */
    public static final int TYPE_DEFAULT = ItemType.ARTICLE;

    private ItemTypes() {
    }
}
