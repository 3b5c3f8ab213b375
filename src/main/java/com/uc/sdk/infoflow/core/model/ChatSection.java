package com.uc.sdk.infoflow.core.model;

import org.json.JSONObject;

/**
 * One record of a user action for the stat upload: type, channel, data and time.
 */
public class ChatSection {
    public int type;
    public long channelId;
    public String content;
    public JSONObject data;
    public String extra;
    public long timestamp;

    public ChatSection() {
    }
}
