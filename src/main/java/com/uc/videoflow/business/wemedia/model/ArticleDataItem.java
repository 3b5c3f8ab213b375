/*
 * Turns one message object from the server into fields plus a list of FeedItemData, and writes
 * that list back as a JSON array string. fromJson passes the item array to readItems, and
 * itemsToJson reverses this for the items only.
 */
package com.uc.videoflow.business.wemedia.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of a we-media account to its followers: a block of feed entries with its time and
 * paging position. type -10000 marks the local head item (welcome / tail), which is never stored.
 */
public class ArticleDataItem {

    public String id;

    public String userId;

    public int type;

    public long pos;

    public long time;

    public int listType;

    public String extras;

    public Object headerInfo;

    /**
     * Raw list: addFeedItem and readItems put FeedItemData in it, and itemsToJson writes only the
     * FeedItemData entries it finds.
     */
    public List items = new ArrayList();

    public final void addFeedItem(FeedItemData data) {
        items.add(data);
    }

    /**
     * userId is not read here, so it stays null after parsing.
     */
    public static ArticleDataItem fromJson(JSONObject json) {
        ArticleDataItem item = new ArticleDataItem();
        item.id = json.optString("id", null);
        item.type = json.optInt("type");
        item.pos = json.optLong("pos");
        item.time = json.optLong("time");
        item.listType = json.optInt("list_type");
        item.extras = json.optString("extras", null);
        item.headerInfo = json.optString("header", null);
        item.readItems(json.optJSONArray("items"));
        return item;
    }

    /**
     * Replaces the list rather than appending, so entries added earlier by addFeedItem are
     * dropped. A null array leaves it empty and non-object entries are skipped, e.g. [obj, 5, obj]
     * yields two items.
     */
    public final void readItems(JSONArray array) {
        items = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    items.add(FeedItemData.fromJson(o));
                }
            }
        }
    }

    public final String itemsToJson() {
        JSONArray array = new JSONArray();
        for (Object o : items) {
            if (o instanceof FeedItemData) {
                array.put(((FeedItemData) o).toJson());
            }
        }
        return array.toString();
    }
}
