/*
 * Parses a column page into a list that is never null: a missing items array gives an empty list,
 * and entries that are not objects are skipped. ArticleItem.fromJson leaves wemediaId and columnId
 * unset, so callers fill them before storing rows keyed on them.
 */
package com.uc.videoflow.business.wemedia.entity.response;

import com.uc.videoflow.business.wemedia.entity.ArticleItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a we-media column: {"items":[...]}.
 */
public final class ColumnResponse {

    public List<ArticleItem> items;

    public static ColumnResponse fromJson(JSONObject data) {
        ColumnResponse response = new ColumnResponse();
        response.items = new ArrayList<>();
        JSONArray array = data.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    response.items.add(ArticleItem.fromJson(o));
                }
            }
        }
        return response;
    }
}
