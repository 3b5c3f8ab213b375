package com.uc.feed.sdk.core.model.content;

import com.uc.feed.sdk.model.data.item.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed item with tags: the titles of its article tags.
 */
public class TaggedItem extends FeedItem {
    public List<String> tags = new ArrayList<String>();

    public TaggedItem() {
    }

    /** Fills {@link #tags} from the article values. */
    public final void updateTags() {
        tags = new ArrayList<String>();
        if (detail.tags != null) {
            for (ArticleItem tag : detail.tags) {
                if (tag.title != null) {
                    tags.add(tag.title);
                }
            }
        }
    }
}
