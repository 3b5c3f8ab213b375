package com.uc.infoflow.sdk.core.model.article;

import com.uc.feed.json.ArticleInfo;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.data.model.ArticleImage;

import java.util.List;

/**
 * An article or video of the feed.
 */
public class Article extends ContentItem {
    public Article() {
    }

    public void setDocId(String id) {
        detail.id = id;
    }

    public void setUrl(String url) {
        detail.url = url;
    }

    public void setTitle(String title) {
        detail.title = title;
        detail.displayTitle = title;
    }

    public void setCommentCount(int count) {
        detail.commentCount = count;
        detail.cmtCnt = count;
        detail.yH = count;
    }

    @Override
    public void setImages(List images) {
        super.setImages(images);
        if (detail.thumbnails == null || detail.thumbnails.isEmpty()) {
            detail.thumbnails = images;
        }
    }

    /** The image to show for the article: the video poster, else the first thumbnail. */
    public static ArticleImage pickThumbnail(ArticleInfo media) {
        return getCoverImage(media);
    }
}
