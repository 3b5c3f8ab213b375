package com.uc.infoflow.sdk.core.model.channel;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One channel of the channel list, with its sub-channels. Parsed from the server's channel JSON
 * and stored by ChannelDao. The concrete items are {@link ChannelItem}s.
 */
public class ChannelInfo {
    public long id;
    public String name;
    public long parentId;
    public boolean isFixed;
    public boolean subscribed = true;
    /** Id of the sub-channel last refreshed inside this channel. */
    public long refreshedId;
    /** Whether the channel is shown (channel_list "status"). */
    public boolean visible = true;
    public String tipText;
    public long tipStartTime;
    public long tipEndTime;
    public boolean tipClicked;
    public int order;
    public long refreshTime;
    /** The channel editor's name for {@link #subscribed} (set from it by parse and copy; the editor saves it back). */
    public boolean isNew;
    public List children;
    public Map<String, String> extraMap = new HashMap<String, String>();

    /** The tip text cut for a tab. */
    public String shortTip;
    /** Version of the channel's values on the server. */
    public int version;
    /** Id of the sub-channel chosen inside this channel (its own id when none). */
    public long selectedSubId;

    /** The card shown at the top of the channel's feed, if any. */
    public com.uc.feed.sdk.core.model.card.CardItem topCard;

    /** Editor state. */
    public boolean enabled = true;
    public boolean fixed;
    public boolean locked;
    public boolean selected;
    public boolean isCurrent;

    public ChannelInfo() {
    }

    public long getChannelId() {
        return id;
    }

    public long getId() {
        return id;
    }

    /** Key of the channel's page in the pager: its id. */
    public long getChannelKey() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public boolean hasSubChannels() {
        return hasChildren();
    }

    public long getSelectedChannelId() {
        return selectedSubId > 0 ? selectedSubId : id;
    }

    /** Whether the id is this channel's or one of its sub-channels'. */
    public boolean matchesId(long channelId) {
        if (id == channelId) {
            return true;
        }
        if (children != null) {
            for (Object child : children) {
                if (((ChannelInfo) child).id == channelId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Text of the "hot" mark (extra value "hot_text"), or null. */
    public String getHotText() {
        return extraMap == null ? null : extraMap.get("hot_text");
    }

    /** Whether the channel is a 3D channel (extra value "is_3d" = "1"). */
    public boolean is3D() {
        return extraMap != null && "1".equals(extraMap.get("is_3d"));
    }

    /** Takes the server values of another item of the same channel (see merge). */
    public void mergeFrom(ChannelInfo other) {
        List keep = children;
        merge(other);
        children = keep;
    }

    /**
     * Takes the sub-channels of another item; sub-channels already known keep their local state
     * (refresh time, chosen sub-channel).
     */
    public void mergeSubChannels(ChannelInfo other) {
        if (other == null || other.children == null) {
            return;
        }
        List merged = new ArrayList();
        for (Object o : other.children) {
            ChannelInfo incoming = (ChannelInfo) o;
            ChannelInfo known = null;
            if (children != null) {
                for (Object c : children) {
                    if (((ChannelInfo) c).id == incoming.id) {
                        known = (ChannelInfo) c;
                    }
                }
            }
            if (known != null) {
                known.mergeFrom(incoming);
                merged.add(known);
            } else {
                merged.add(incoming);
            }
        }
        children = merged;
        boolean selectedKept = false;
        for (Object c : merged) {
            if (((ChannelInfo) c).id == selectedSubId) {
                selectedKept = true;
            }
        }
        if (!selectedKept) {
            selectedSubId = id;
        }
    }

    /** A "children" entry (as written by getExtraString) becomes the sub-channel list. */
    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap == null ? new HashMap<String, String>() : extraMap;
        String childText = this.extraMap.remove("children");
        if (!TextUtils.isEmpty(childText)) {
            try {
                children = parseList(new JSONArray(childText), id);
            } catch (JSONException ignored) {
            }
        }
    }

    /** The extra values as a JSON object. */
    public JSONObject getExtraString() {
        JSONObject json = new JSONObject();
        try {
            if (extraMap != null) {
                for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (hasChildren()) {
                JSONArray array = new JSONArray();
                for (Object child : children) {
                    array.put(((ChannelItem) child).toJson());
                }
                json.put("children", array);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Reads the extra values written by getExtraString into the map (a new map when null).
     */
    public static Map<String, String> parseExtra(Map<String, String> map, String text) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    public static ChannelItem parse(JSONObject json, long parentId) {
        if (json == null) {
            return null;
        }
        ChannelItem item = new ChannelItem();
        item.id = json.optLong("id");
        item.name = json.optString("name", null);
        item.parentId = parentId;
        item.isFixed = json.optInt("is_fixed", 0) == 1;
        item.fixed = item.isFixed;
        item.locked = item.isFixed;
        item.subscribed = json.optInt("is_subscribed", 1) == 1;
        item.visible = json.optInt("status", 1) == 1;
        item.isNew = item.subscribed;
        item.tipText = json.optString("op_mark", null);
        item.tipStartTime = json.optLong("op_mark_stm");
        item.tipEndTime = json.optLong("op_mark_etm");
        item.refreshTime = json.optLong("refresh_time");
        item.version = json.optInt("version");
        item.selectedSubId = item.id;
        JSONArray childArray = json.optJSONArray("children");
        if (childArray != null) {
            item.children = parseList(childArray, item.id);
        }
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            item.extraMap = parseExtra(item.extraMap, extra.toString());
        }
        return item;
    }

    public static List parseList(JSONArray array, long parentId) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            ChannelItem item = parse(array.optJSONObject(i), parentId);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("is_fixed", isFixed ? 1 : 0);
            json.put("is_subscribed", subscribed ? 1 : 0);
            json.put("status", visible ? 1 : 0);
            json.put("refresh_time", refreshTime);
            if (hasChildren()) {
                JSONArray array = new JSONArray();
                for (Object child : children) {
                    array.put(((ChannelItem) child).toJson());
                }
                json.put("children", array);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Takes over the server-side values of another item with the same id (local state stays). */
    public void merge(ChannelInfo other) {
        if (other == null) {
            return;
        }
        name = other.name;
        isFixed = other.isFixed;
        subscribed = other.subscribed;
        visible = other.visible;
        tipText = other.tipText;
        tipStartTime = other.tipStartTime;
        tipEndTime = other.tipEndTime;
        tipClicked = tipClicked || other.tipClicked;
        if (other.refreshTime > 0) {
            refreshTime = other.refreshTime;
        }
        version = other.version;
        if (other.children != null) {
            children = other.children;
        }
        if (other.extraMap != null) {
            extraMap = new HashMap<String, String>(other.extraMap);
        }
    }

    /** Takes over every value of another item. */
    public void update(ChannelInfo other) {
        if (other == null) {
            return;
        }
        merge(other);
        order = other.order;
        refreshTime = other.refreshTime;
        isNew = other.subscribed;
        tipClicked = other.tipClicked;
        enabled = other.enabled;
        fixed = other.fixed;
        locked = other.locked;
        selected = other.selected;
        selectedSubId = other.selectedSubId;
        shortTip = other.shortTip;
    }

    public ChannelItem copy() {
        ChannelItem copy = new ChannelItem();
        copy.id = id;
        copy.parentId = parentId;
        copy.update(this);
        copy.isCurrent = isCurrent;
        if (children != null) {
            List list = new ArrayList();
            for (Object child : children) {
                list.add(((ChannelItem) child).copy());
            }
            copy.children = list;
        }
        return copy;
    }

    @Override
    public String toString() {
        return "Channel(" + id + ", " + name + ")";
    }
}
