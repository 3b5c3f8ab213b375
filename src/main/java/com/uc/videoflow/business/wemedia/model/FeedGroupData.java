/*
 * Parses a group title and its account entries into FeedSubItemData objects, keeping the array's
 * order.
 */
package com.uc.videoflow.business.wemedia.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of recommended accounts.
 */
public class FeedGroupData {

    public String title;

    public List subItems = new ArrayList();

    public static FeedGroupData fromJson(JSONObject json) {
        FeedGroupData group = new FeedGroupData();
        group.title = json.optString("title", null);
        JSONArray array = json.optJSONArray("items");
        // A missing items array leaves subItems empty; non-object entries are skipped, so subItems
        // can be shorter than the array.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    group.subItems.add(FeedSubItemData.fromJson(o));
                }
            }
        }
        return group;
    }
}
