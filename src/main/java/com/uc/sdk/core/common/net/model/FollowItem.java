package com.uc.sdk.core.common.net.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One follow change: what is followed (type 0 = a tag or we-media name, otherwise an id), and
 * whether it is followed or unfollowed.
 */
public class FollowItem {
    public int type;
    public String name;
    public boolean follow;

    public FollowItem(int type, String name, boolean follow) {
        this.type = type;
        this.name = name;
        this.follow = follow;
    }

    /** Null when there is no name. */
    public JSONObject toJson() {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("name", name);
            json.put("follow", follow ? 1 : 0);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
