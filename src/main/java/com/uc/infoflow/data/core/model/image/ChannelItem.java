package com.uc.infoflow.data.core.model.image;

import com.uc.infoflow.sdk.core.data.model.ArticleImage;

/**
 * An image of a gallery built from page image URLs.
 */
public class ChannelItem extends ArticleImage {
    public ChannelItem() {
    }
}
