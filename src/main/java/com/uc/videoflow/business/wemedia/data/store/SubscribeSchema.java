/*
 * Maps cached we-media messages (ArticleDataItem) to rows of the wemedia_article table and back.
 * getExtraColumns lists the columns, and getValue and setValue translate each one between entity
 * fields and column values, with the message's items kept as one JSON string. A new column must be
 * added to all three.
 */
package com.uc.videoflow.business.wemedia.data.store;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;

import org.json.JSONArray;

/**
 * The local cache of the latest messages of each followed we-media account, keyed by
 * (account id, message position).
 */
public final class SubscribeSchema extends EntitySchema {

    /**
     * true appears only on user_id and pos, the two parts of the key.
     */
    public static final ArticleEventType USER_ID = new ArticleEventType(String.class, true, "user_id");
    public static final ArticleEventType POS = new ArticleEventType(Long.class, true, "pos");
    public static final ArticleEventType ID = new ArticleEventType(String.class, false, "id");
    public static final ArticleEventType TYPE = new ArticleEventType(Integer.class, false, "type");
    public static final ArticleEventType TIME = new ArticleEventType(Long.class, false, "time");
    public static final ArticleEventType LIST_TYPE = new ArticleEventType(Integer.class, false, "list_type");
    public static final ArticleEventType ITEMS = new ArticleEventType(String.class, false, "items");

    public SubscribeSchema() {
        super(1);
    }

    @Override
    public final String getTableName() {
        return "wemedia_article";
    }

    @Override
    public final ArticleEventType[] getExtraColumns() {
        return new ArticleEventType[]{USER_ID, POS, ID, TYPE, TIME, LIST_TYPE, ITEMS};
    }

    @Override
    public final Object newEntity() {
        // An empty entity of the type that getValue and setValue cast to.
        return new ArticleDataItem();
    }

    @Override
    public final Object getValue(Object entity, ArticleEventType column) {
        ArticleDataItem item = (ArticleDataItem) entity;
        if (column == USER_ID) {
            return item.userId;
        } else if (column == POS) {
            return item.pos;
        } else if (column == ID) {
            return item.id;
        } else if (column == TYPE) {
            return item.type;
        } else if (column == TIME) {
            return item.time;
        } else if (column == LIST_TYPE) {
            return item.listType;
        } else if (column == ITEMS) {
            // Items are stored as the JSON text from itemsToJson, which setValue parses back.
            return item.itemsToJson();
        }
        // Columns not listed here read as null.
        return null;
    }

    @Override
    public final void setValue(Object entity, ArticleEventType column, Object value) {
        ArticleDataItem item = (ArticleDataItem) entity;
        if (column == USER_ID) {
            item.userId = (String) value;
        } else if (column == POS) {
            // Values must be of the column's class, Long here; a null becomes 0.
            item.pos = value == null ? 0 : (Long) value;
        } else if (column == ID) {
            item.id = (String) value;
        } else if (column == TYPE) {
            item.type = value == null ? 0 : (Integer) value;
        } else if (column == TIME) {
            item.time = value == null ? 0 : (Long) value;
        } else if (column == LIST_TYPE) {
            item.listType = value == null ? 0 : (Integer) value;
        } else if (column == ITEMS && value != null) {
            // Any exception from parsing or readItems is swallowed, so a bad items string does not
            // stop the row from loading.
            try {
                item.readItems(new JSONArray((String) value));
            } catch (Exception ignored) {
            }
        }
    }
}
