/*
 * Parses a JSON object's special array into SpecialItem objects. It returns null for empty input,
 * malformed JSON, or a missing or empty array.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpecialParser {
    public static List parseSpecial(String json) {
        List specials = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).optJSONArray("special");
                if (array != null && array.length() > 0) {
                    List items = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objChannel = array.optJSONObject(i);
                        // Entries that are not objects are skipped. Missing name, url or image
                        // keys come back from optString as empty strings.
                        if (objChannel != null) {
                            SpecialItem item = new SpecialItem();
                            item.name = objChannel.optString("name");
                            item.url = objChannel.optString("url");
                            item.image = objChannel.optString("image");
                            items.add(item);
                        }
                    }
                    specials = items;
                }
            } catch (JSONException e) {
                specials = null;
            }
        }
        return specials;
    }
}
