/*
 * Turns a JSON string with a top-level "group" array into a list of ChannelGroup objects, each
 * holding the ChannelItem entries from its "channel" array.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelParser {

    /**
     * Returns null for empty input, malformed JSON, or a missing or empty group array. It also
     * returns null as soon as any group lacks a non-empty channel array, which discards the groups
     * already parsed. Through the org.json opt accessors, missing strings become empty strings and
     * a missing id becomes 0.
     */
    public static List parseGroups(String result) {
        List arrayList = null;
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray group = json.optJSONArray("group");
                if (group != null && group.length() > 0) {
                    List groups = new ArrayList();
                    for (int i = 0; i < group.length(); i++) {
                        ChannelGroup channelGroup = new ChannelGroup();
                        // A non-object entry here yields null, and the dereference that follows
                        // throws into the catch below, which makes the whole result null.
                        json = group.optJSONObject(i);
                        channelGroup.title = json.optString("title");
                        JSONArray channel = json.optJSONArray("channel");
                        if (channel != null && channel.length() > 0) {
                            ArrayList channels = new ArrayList();
                            for (int j = 0; j < channel.length(); j++) {
                                JSONObject item = channel.optJSONObject(j);
                                // Non-object entries inside a channel array are skipped and do not
                                // fail the parse.
                                if (item != null) {
                                    ChannelItem channelItem = new ChannelItem();
                                    channelItem.imageUrl = item.optString("image");
                                    channelItem.name = item.optString("name");
                                    channelItem.channelId = item.optLong("id");
                                    channels.add(channelItem);
                                }
                            }
                            channelGroup.channels = channels;
                            groups.add(channelGroup);
                        } else {
                            return arrayList;
                        }
                    }
                    arrayList = groups;
                }
            } catch (Exception e) {
            }
        }
        return arrayList;
    }
}
