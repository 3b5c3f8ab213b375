/*
 * Maps a FeedGroupData to a row of wemedia_recommend_group with two columns: the title, and items,
 * which holds the group's accounts as a JSON array string. getValue writes each FeedSubItemData as
 * an object with six keys. setValue hands each parsed object back to FeedSubItemData.fromJson, so
 * the key names written here are what that method receives. Columns are matched by identity
 * against the two constants.
 */
package com.uc.videoflow.business.subscribe.model.db;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.wemedia.model.FeedGroupData;
import com.uc.videoflow.business.wemedia.model.FeedSubItemData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local copy of the recommended account groups: one row per group, its accounts as JSON.
 */
public final class FeedGroupSchema extends EntitySchema {

    /**
     * getValue and setValue compare the column with == against these instances, so a separately
     * built equal descriptor matches neither.
     */
    public static final ArticleEventType TITLE = new ArticleEventType(String.class, true, "title");
    public static final ArticleEventType ITEMS = new ArticleEventType(String.class, false, "items");

    public FeedGroupSchema() {
        super(1);
    }

    @Override
    public final String getTableName() {
        return "wemedia_recommend_group";
    }

    @Override
    public final ArticleEventType[] getExtraColumns() {
        return new ArticleEventType[]{TITLE, ITEMS};
    }

    @Override
    public final Object newEntity() {
        return new FeedGroupData();
    }

    @Override
    public final Object getValue(Object entity, ArticleEventType column) {
        // Any entity that is not a FeedGroupData throws ClassCastException.
        FeedGroupData group = (FeedGroupData) entity;
        if (column == TITLE) {
            return group.title;
        } else if (column == ITEMS) {
            // One account gives a string such as
            // [{"wm_id":"a1","name":"N","followed":true,"star_level":3}]. org.json drops a key
            // whose value is null, and an empty group gives "[]".
            JSONArray array = new JSONArray();
            for (Object o : group.subItems) {
                FeedSubItemData item = (FeedSubItemData) o;
                JSONObject json = new JSONObject();
                // If a put fails, the object keeps the keys put before it and is still added to
                // the array.
                try {
                    json.put("wm_id", item.id);
                    json.put("name", item.name);
                    json.put("avatar_url", item.avatarUrl);
                    json.put("description", item.description);
                    json.put("followed", item.followed);
                    json.put("star_level", item.starLevel);
                } catch (Exception ignored) {
                }
                array.put(json);
            }
            return array.toString();
        }
        // Columns other than the two constants map to null.
        return null;
    }

    @Override
    public final void setValue(Object entity, ArticleEventType column, Object value) {
        FeedGroupData group = (FeedGroupData) entity;
        if (column == TITLE) {
            group.title = (String) value;
        } else if (column == ITEMS && value != null) {
            // A malformed string or element ends parsing there, and the entries added before it
            // remain.
            try {
                JSONArray array = new JSONArray((String) value);
                for (int i = 0; i < array.length(); i++) {
                    group.subItems.add(FeedSubItemData.fromJson(array.getJSONObject(i)));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
