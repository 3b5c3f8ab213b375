/*
 * Maps an ArticleCounter to a row of wemedia_subscriber, with one column per field: account id,
 * name, avatar url, description, update time, list position and unread count. getValue and
 * setValue choose the field by comparing the column with these constants by identity, so only
 * these instances match. StorageContext registers this schema with the app database, and newEntity
 * supplies the object that setValue fills.
 */
package com.uc.videoflow.business.subscribe.model.db;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;

/**
 * The local copy of the followed accounts (the first 25 of the list), keyed by account id.
 */
public final class TableSchema extends EntitySchema {

    /**
     * wm_id is the same key name FeedGroupSchema writes for each account in its JSON items.
     */
    public static final ArticleEventType ID = new ArticleEventType(String.class, true, "wm_id");
    public static final ArticleEventType NAME = new ArticleEventType(String.class, false, "name");
    public static final ArticleEventType AVATAR_URL = new ArticleEventType(String.class, false, "avatar_url");
    public static final ArticleEventType DESCRIPTION = new ArticleEventType(String.class, false, "description");
    public static final ArticleEventType UPDATE_TIME = new ArticleEventType(Long.class, false, "update_time");
    public static final ArticleEventType POSITION = new ArticleEventType(Long.class, false, "pos");
    public static final ArticleEventType UNREAD_COUNT = new ArticleEventType(Integer.class, false, "unread_count");

    public TableSchema() {
        super(1);
    }

    @Override
    public final String getTableName() {
        return "wemedia_subscriber";
    }

    @Override
    public final ArticleEventType[] getExtraColumns() {
        // getValue and setValue each handle exactly these seven columns.
        return new ArticleEventType[]{ID, NAME, AVATAR_URL, DESCRIPTION, UPDATE_TIME, POSITION, UNREAD_COUNT};
    }

    @Override
    public final Object newEntity() {
        return new ArticleCounter();
    }

    @Override
    public final Object getValue(Object entity, ArticleEventType column) {
        // Any entity that is not an ArticleCounter throws ClassCastException.
        ArticleCounter c = (ArticleCounter) entity;
        if (column == ID) {
            return c.id;
        } else if (column == NAME) {
            return c.name;
        } else if (column == AVATAR_URL) {
            return c.avatarUrl;
        } else if (column == DESCRIPTION) {
            return c.description;
        } else if (column == UPDATE_TIME) {
            return c.updateTime;
        } else if (column == POSITION) {
            return c.position;
        } else if (column == UNREAD_COUNT) {
            return c.unreadCount;
        }
        // An unknown column gives null.
        return null;
    }

    @Override
    public final void setValue(Object entity, ArticleEventType column, Object value) {
        ArticleCounter c = (ArticleCounter) entity;
        if (column == ID) {
            // Text columns are copied as they are, and null stays null.
            c.id = (String) value;
        } else if (column == NAME) {
            c.name = (String) value;
        } else if (column == AVATAR_URL) {
            c.avatarUrl = (String) value;
        } else if (column == DESCRIPTION) {
            c.description = (String) value;
        } else if (column == UPDATE_TIME) {
            // A null from the row becomes 0 instead of failing to unbox. The value must otherwise
            // already be a Long, since an Integer here throws ClassCastException; for example, a
            // row without update_time reads back as 0.
            c.updateTime = value == null ? 0 : (Long) value;
        } else if (column == POSITION) {
            c.position = value == null ? 0 : (Long) value;
        } else if (column == UNREAD_COUNT) {
            // Same null rule for the Integer column: a missing unread_count reads back as 0.
            c.unreadCount = value == null ? 0 : (Integer) value;
        }
    }
}
