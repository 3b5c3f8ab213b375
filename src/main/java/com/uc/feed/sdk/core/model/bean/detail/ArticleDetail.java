package com.uc.feed.sdk.core.model.bean.detail;

import com.uc.feed.json.ArticleInfo;

/**
 * The values of a feed item (see ArticleInfo), as ContentItem hands them out.
 */
public class ArticleDetail extends ArticleInfo {
    public ArticleDetail() {
    }
}
