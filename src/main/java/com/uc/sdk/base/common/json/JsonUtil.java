package com.uc.sdk.base.common.json;

import com.uc.infoflow.sdk.core.common.json.JsonModel;

import org.json.JSONArray;

import java.util.List;

/**
 * Lists of JsonModels to and from JSON arrays.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** Adds one new instance of the class per object of the array to the list. */
    public static void parseArray(JSONArray array, List out, Class cls) {
        if (array == null || out == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) == null) {
                continue;
            }
            try {
                JsonModel model = (JsonModel) cls.newInstance();
                model.parse(array.optJSONObject(i));
                out.add(model);
            } catch (Exception e) {
                return;
            }
        }
    }

    public static JSONArray toJsonArray(List list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof JsonModel) {
                    array.put(((JsonModel) item).toJson());
                }
            }
        }
        return array;
    }
}
