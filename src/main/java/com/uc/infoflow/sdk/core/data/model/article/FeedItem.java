package com.uc.infoflow.sdk.core.data.model.article;

/**
 * An article entry of a list card: its title and label (ArticleInfo holds the other values).
 */
public class FeedItem {
    public String title;
    public String label;

    public FeedItem() {
    }
}
