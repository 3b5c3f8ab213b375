package com.uc.videoflow.business.wemedia.data.response;

import com.uc.videoflow.business.wemedia.model.ArticleDataItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of we-media messages: {"mode":..,"items":[..]}. mode 1 means the page goes on top of
 * the cached list; any other mode replaces it.
 */
public final class ArticleResponse {

    public int mode;

    public List<ArticleDataItem> items;

    public static ArticleResponse fromJson(JSONObject data) {
        ArticleResponse response = new ArticleResponse();
        response.mode = data.optInt("mode");
        response.items = new ArrayList<>();
        JSONArray array = data.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    response.items.add(ArticleDataItem.fromJson(o));
                }
            }
        }
        return response;
    }
}
