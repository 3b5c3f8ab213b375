/*
 * Holds one push channel's settings. The constructor sets only the channel name and a startTime of
 * -1, leaving json and both lists null until they are filled elsewhere.
 */
package com.uc.videoflow.business.debugtools;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PushConfig
{

    public String alias;
    public String appKey;
    public String channel;
    public JSONObject json;
    public String pushKey;
    public String secret;
    public ArrayList soundChannels;
    public long startTime;
    public ArrayList styles;

    public PushConfig(String channel)
    {
        pushKey = null;
        appKey = null;
        secret = null;
        alias = null;
        startTime = -1L;
        this.channel = channel;
    }
}
