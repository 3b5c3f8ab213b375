package com.uc.infoflow.sdk.core.data.model;

import com.uc.infoflow.sdk.core.model.card.ErrorPanel;

/**
 * An image of a feed item as the parsers create it (see ImageInfo).
 */
public class ArticleImage extends ErrorPanel {
    public ArticleImage() {
    }
}
