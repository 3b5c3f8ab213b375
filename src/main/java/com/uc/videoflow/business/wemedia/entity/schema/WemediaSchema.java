/*
 * Maps we-media account pages (WemediaInfo) to rows of the wemedia_info table and back: the id,
 * the follow state as an integer, and the whole page as JSON text. getValue returns raw for the
 * content column, and setValue hands the stored text to readJson.
 */
package com.uc.videoflow.business.wemedia.entity.schema;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;

/**
 * The local table of we-media account pages, one row per account; the whole page is kept as
 * JSON, with the follow state in its own column so it can be updated alone.
 */
public final class WemediaSchema extends EntitySchema {

    public static final ArticleEventType WEMEDIA_ID = new ArticleEventType(String.class, true, "wemedia_id");
    /**
     * Kept apart from content so the follow state can be written without rewriting the page JSON.
     */
    public static final ArticleEventType SUBSCRIBED = new ArticleEventType(Integer.class, false, "subscribed");
    public static final ArticleEventType CONTENT = new ArticleEventType(String.class, false, "content");

    public WemediaSchema() {
        super(1);
    }

    @Override
    public final String getTableName() {
        return "wemedia_info";
    }

    @Override
    public final ArticleEventType[] getExtraColumns() {
        return new ArticleEventType[]{WEMEDIA_ID, SUBSCRIBED, CONTENT};
    }

    @Override
    public final Object newEntity() {
        return new WemediaInfo();
    }

    @Override
    public final Object getValue(Object entity, ArticleEventType column) {
        WemediaInfo info = (WemediaInfo) entity;
        if (column == WEMEDIA_ID) {
            return info.wemediaId;
        } else if (column == SUBSCRIBED) {
            return info.subscribed;
        } else if (column == CONTENT) {
            return info.raw;
        }
        // Columns not listed here read as null.
        return null;
    }

    @Override
    public final void setValue(Object entity, ArticleEventType column, Object value) {
        WemediaInfo info = (WemediaInfo) entity;
        if (column == CONTENT) {
            info.readJson((String) value);
        } else if (column == SUBSCRIBED) {
            // A null follow state becomes 0; values must be Integer.
            info.subscribed = value == null ? 0 : (Integer) value;
        } else if (column == WEMEDIA_ID && value != null) {
            info.setId((String) value);
        }
    }
}
