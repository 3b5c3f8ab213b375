/*
 * Holds one image's values and moves them to and from JSON. fill reads every key, and both parse
 * and the JSON constructor go through it. toJson writes the same seven keys back, so its result
 * fed to fill restores the values. fromJson builds an ArticleImage rather than an ImageInfo and
 * fills it the same way.
 */
package com.uc.infoflow.sdk.core.model.media;

import com.uc.infoflow.data.core.model.image.ChannelEntry;
import com.uc.infoflow.sdk.core.common.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image of a feed item: {"url", "width", "height", "type", "title", "description"}.
 */
public class ImageInfo extends ChannelEntry implements JsonModel {
    public int width;
    public int height;
    public String type;
    public String title;
    public String description;
    /** Position of the image in its article. */
    public int index;

    public ImageInfo() {
    }

    public ImageInfo(JSONObject json) {
        fill(json);
    }

    /**
     * Null input gives null, not an empty image.
     */
    public static com.uc.infoflow.sdk.core.data.model.ArticleImage fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        com.uc.infoflow.sdk.core.data.model.ArticleImage image = new com.uc.infoflow.sdk.core.data.model.ArticleImage();
        image.fill(json);
        return image;
    }

    @Override
    public void parse(JSONObject json) {
        fill(json);
    }

    /**
     * Null input leaves every field as it was. For non-null input, a missing key sets its string
     * field to null or its number to 0, overwriting the earlier value.
     */
    public final void fill(JSONObject json) {
        if (json == null) {
            return;
        }
        url = json.optString("url", null);
        width = json.optInt("width");
        height = json.optInt("height");
        type = json.optString("type", null);
        title = json.optString("title", null);
        description = json.optString("description", null);
        // "index" is read and written like the other keys, so the image's position survives a
        // toJson and fill round trip.
        index = json.optInt("index");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any JSONException is swallowed, and the object built so far is returned.
        try {
            json.put("url", url);
            json.put("width", width);
            json.put("height", height);
            json.put("type", type);
            json.put("title", title);
            json.put("description", description);
            json.put("index", index);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
