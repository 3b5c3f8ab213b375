/*
 * Turns a JSON string into HotWord objects read from its "hotword" array. The result is null for
 * empty input, a missing or empty array, or malformed JSON. It is an empty list when the array
 * holds no objects.
 */
package com.uc.videoflow.business.search.hotword;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.uc.base.util.text.StringUtils;

public final class HotWordParser {
    public static List parseHotWords(String json) {
        List list = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONArray optJSONArray = new JSONObject(json).optJSONArray("hotword");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    List arrayList = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // Elements that are not JSON objects are skipped, so a list index need not
                        // match the array index.
                        if (optJSONObject != null) {
                            HotWord hotWord = new HotWord();
                            // optString falls back to "" and optBoolean to false when a key is
                            // absent.
                            hotWord.name = optJSONObject.optString("name");
                            hotWord.weMedia = optJSONObject.optBoolean("wemedia");
                            hotWord.avatar = optJSONObject.optString("avatar");
                            hotWord.wordId = optJSONObject.optString("id");
                            arrayList.add(hotWord);
                        }
                    }
                    list = arrayList;
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
