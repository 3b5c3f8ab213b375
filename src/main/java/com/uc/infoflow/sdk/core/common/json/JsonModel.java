package com.uc.infoflow.sdk.core.common.json;

import org.json.JSONObject;

/**
 * A model that reads itself from and writes itself to a JSON object.
 */
public interface JsonModel {
    void parse(JSONObject json);

    JSONObject toJson();
}
