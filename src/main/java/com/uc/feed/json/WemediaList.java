/*
 * Parses a media-account list card: first the common BaseCard fields, then the update count and
 * description strings, then each "wemedias" entry through WemediaInfo.fromJson. A list object is
 * always returned; wemedias stays empty when the input or the array is missing.
 */
package com.uc.feed.json;

import com.uc.infoflow.sdk.core.model.feed.WemediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WemediaList extends BaseCard {
    public String recoDesc;
    public int totalUpdateCount;
    public String urlDesc;
    public List wemedias = new ArrayList();

    public static WemediaList fromJson(JSONObject jsonObject) {
        WemediaList wemediaList = new WemediaList();
        if (jsonObject != null) {
            BaseCard.fillFromJson(jsonObject, wemediaList);
            wemediaList.totalUpdateCount = jsonObject.optInt("total_update_cnt");
            wemediaList.recoDesc = jsonObject.optString("reco_desc");
            wemediaList.urlDesc = jsonObject.optString("url_desc");
            JSONArray optJSONArray = jsonObject.optJSONArray("wemedias");
            // A missing or empty array leaves wemedias empty.
            if (!(optJSONArray == null || optJSONArray.length() <= 0)) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // Non-object elements, and entries for which WemediaInfo.fromJson returns
                    // null, are skipped. List positions may therefore not match the JSON array
                    // indices.
                    if (optJSONObject != null) {
                        WemediaInfo wemedia = WemediaInfo.fromJson(optJSONObject);
                        if (wemedia != null) {
                            // Each entry shares the list-level descriptions
                            wemedia.recoDesc = wemediaList.recoDesc;
                            wemedia.urlDesc = wemediaList.urlDesc;
                            wemediaList.wemedias.add(wemedia);
                        }
                    }
                }
            }
        }
        return wemediaList;
    }
}
