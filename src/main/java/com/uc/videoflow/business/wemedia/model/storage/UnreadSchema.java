/*
 * Maps ChatMessage objects to rows of the wemedia_letter table and back. getExtraColumns lists the
 * column constants, newEntity makes an empty ChatMessage, and getValue and setValue move one field
 * per column constant. The wemediaId field is filled only through this table, since
 * ChatMessage.fromJson does not read it.
 */
package com.uc.videoflow.business.wemedia.model.storage;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

/**
 * The local table of private messages, one row per message, keyed by (wemedia id, message id).
 */
public final class UnreadSchema extends EntitySchema {

    /**
     * Only this column and COLUMN_ID pass true as the second argument; every other column passes
     * false.
     */
    public static final ArticleEventType COLUMN_WEMEDIA_ID = new ArticleEventType(String.class, true, "wemedia_id");
    public static final ArticleEventType COLUMN_ID = new ArticleEventType(String.class, true, "id");
    public static final ArticleEventType COLUMN_SENDER_ID = new ArticleEventType(String.class, false, "sender_id");
    public static final ArticleEventType COLUMN_CONTENT = new ArticleEventType(String.class, false, "content");
    public static final ArticleEventType COLUMN_TYPE = new ArticleEventType(String.class, false, "type");
    public static final ArticleEventType COLUMN_STATUS = new ArticleEventType(Integer.class, false, "status");
    public static final ArticleEventType COLUMN_TIMESTAMP = new ArticleEventType(Long.class, false, "timestamp");
    public static final ArticleEventType COLUMN_POSITION = new ArticleEventType(Long.class, false, "pos");
    public static final ArticleEventType COLUMN_EXTRA = new ArticleEventType(String.class, false, "extra");

    public UnreadSchema() {
        super(1);
    }

    @Override
    public final String getTableName() {
        return "wemedia_letter";
    }

    @Override
    public final ArticleEventType[] getExtraColumns() {
        // Lists all nine columns. A new column needs an entry here and a branch in both getValue
        // and setValue, because those match columns by identity.
        return new ArticleEventType[]{COLUMN_WEMEDIA_ID, COLUMN_ID, COLUMN_SENDER_ID, COLUMN_CONTENT, COLUMN_TYPE,
                COLUMN_STATUS, COLUMN_TIMESTAMP, COLUMN_POSITION, COLUMN_EXTRA};
    }

    @Override
    public final Object newEntity() {
        // A blank message with status 0 and zero times, left for setValue to fill.
        return new ChatMessage();
    }

    @Override
    public final Object getValue(Object entity, ArticleEventType column) {
        ChatMessage m = (ChatMessage) entity;
        // Columns are compared with ==, so only these static instances match; any other column
        // object, even one with the same name, yields null here.
        if (column == COLUMN_WEMEDIA_ID) {
            return m.wemediaId;
        } else if (column == COLUMN_ID) {
            return m.id;
        } else if (column == COLUMN_SENDER_ID) {
            return m.senderId;
        } else if (column == COLUMN_CONTENT) {
            return m.content;
        } else if (column == COLUMN_TYPE) {
            return m.type;
        } else if (column == COLUMN_STATUS) {
            // The int and long fields are autoboxed to Integer and Long, matching the classes
            // given to their columns.
            return m.status;
        } else if (column == COLUMN_TIMESTAMP) {
            return m.timestamp;
        } else if (column == COLUMN_POSITION) {
            return m.position;
        } else if (column == COLUMN_EXTRA) {
            return m.extra;
        }
        return null;
    }

    @Override
    public final void setValue(Object entity, ArticleEventType column, Object value) {
        ChatMessage m = (ChatMessage) entity;
        if (column == COLUMN_WEMEDIA_ID) {
            m.wemediaId = (String) value;
        } else if (column == COLUMN_ID) {
            m.id = (String) value;
        } else if (column == COLUMN_SENDER_ID) {
            m.senderId = (String) value;
        } else if (column == COLUMN_CONTENT) {
            m.content = (String) value;
        } else if (column == COLUMN_TYPE) {
            m.type = (String) value;
        } else if (column == COLUMN_STATUS) {
            // A null value for a numeric column sets 0 instead of failing on unboxing. A value of
            // another class, e.g. an Integer for the Long timestamp, throws ClassCastException.
            m.status = value == null ? 0 : (Integer) value;
        } else if (column == COLUMN_TIMESTAMP) {
            m.timestamp = value == null ? 0 : (Long) value;
        } else if (column == COLUMN_POSITION) {
            m.position = value == null ? 0 : (Long) value;
        } else if (column == COLUMN_EXTRA) {
            m.extra = (String) value;
        }
    }
}
