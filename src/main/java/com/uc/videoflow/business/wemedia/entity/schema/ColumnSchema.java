/*
 * Maps column videos (ArticleItem) to rows of the wemedia_column table and back. getExtraColumns
 * lists the columns, and getValue and setValue translate each one, reaching the duration and the
 * video address through the item's video metadata. A new column must be added to all three.
 */
package com.uc.videoflow.business.wemedia.entity.schema;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.wemedia.entity.ArticleItem;

/**
 * The local table of column videos, keyed by (wemedia id, column id, video id).
 */
public final class ColumnSchema extends EntitySchema {

    /**
     * true appears only on wemedia_id, column_id and id, the three parts of the key.
     */
    public static final ArticleEventType WEMEDIA_ID = new ArticleEventType(String.class, true, "wemedia_id");
    public static final ArticleEventType COLUMN_ID = new ArticleEventType(String.class, true, "column_id");
    public static final ArticleEventType ID = new ArticleEventType(String.class, true, "id");
    public static final ArticleEventType TITLE = new ArticleEventType(String.class, false, "title");
    public static final ArticleEventType URL = new ArticleEventType(String.class, false, "url");
    public static final ArticleEventType COVER_URL = new ArticleEventType(String.class, false, "cover_url");
    public static final ArticleEventType DURATION = new ArticleEventType(Long.class, false, "duration");
    public static final ArticleEventType PUBLISH_TIME = new ArticleEventType(Long.class, false, "publish_time");
    public static final ArticleEventType POS = new ArticleEventType(Long.class, false, "pos");

    public ColumnSchema() {
        super(1);
    }

    @Override
    public final String getTableName() {
        return "wemedia_column";
    }

    @Override
    public final ArticleEventType[] getExtraColumns() {
        return new ArticleEventType[]{WEMEDIA_ID, COLUMN_ID, ID, TITLE, URL, COVER_URL, DURATION, PUBLISH_TIME, POS};
    }

    @Override
    public final Object newEntity() {
        // An empty entity of the type that getValue and setValue cast to.
        return new ArticleItem();
    }

    @Override
    public final Object getValue(Object entity, ArticleEventType column) {
        ArticleItem item = (ArticleItem) entity;
        if (column == WEMEDIA_ID) {
            return item.wemediaId;
        } else if (column == COLUMN_ID) {
            return item.columnId;
        } else if (column == ID) {
            return item.articleId;
        } else if (column == TITLE) {
            return item.title;
        } else if (column == URL) {
            return item.articleUrl;
        } else if (column == COVER_URL) {
            return item.imageUrl;
        } else if (column == DURATION) {
            // video() creates the metadata if it is missing, so even reading the duration can
            // change the entity.
            return item.video().duration;
        } else if (column == PUBLISH_TIME) {
            return item.publishTime;
        } else if (column == POS) {
            // The row's pos is the paging position: a stored 120 reads back as maxPos 120, and the
            // next page starts after it.
            return item.maxPos;
        }
        // Columns not listed here read as null.
        return null;
    }

    @Override
    public final void setValue(Object entity, ArticleEventType column, Object value) {
        ArticleItem item = (ArticleItem) entity;
        if (column == WEMEDIA_ID) {
            item.wemediaId = (String) value;
        } else if (column == COLUMN_ID) {
            item.columnId = (String) value;
        } else if (column == ID) {
            item.articleId = (String) value;
        } else if (column == TITLE) {
            item.title = (String) value;
        } else if (column == URL) {
            item.articleUrl = (String) value;
            // Mirrors ArticleItem.fromJson, which also copies the url into the video metadata;
            // both fields must stay equal.
            item.video().url = item.articleUrl;
        } else if (column == COVER_URL) {
            item.imageUrl = (String) value;
        } else if (column == DURATION) {
            // Long columns must come back as Long; a null becomes 0, as for publish time and pos.
            item.video().duration = value == null ? 0 : (Long) value;
        } else if (column == PUBLISH_TIME) {
            item.publishTime = value == null ? 0 : (Long) value;
        } else if (column == POS) {
            item.maxPos = value == null ? 0 : (Long) value;
        }
    }
}
