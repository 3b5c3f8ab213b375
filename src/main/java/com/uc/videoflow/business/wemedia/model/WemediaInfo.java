package com.uc.videoflow.business.wemedia.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A we-media account as its front page describes it. Ids and names are read under several
 * names by the views (id, userId, wemediaId; name, nickname, title): all of them hold the
 * account's id and name.
 */
public class WemediaInfo {

    public String wemediaId;
    public String id;
    public String userId;

    public String name;
    public String nickname;
    public String title;

    public String avatarUrl;
    public String description;
    public String url;
    public String recallInfo;
    public String welcomeImage;
    public String welcomeText;

    /** 1 when the user follows the account. */
    public int subscribed;

    /** Time of the account's latest message, in ms. */
    public long time;

    public boolean self;
    public boolean chatEnabled;
    public boolean menuOnly;
    public boolean verified;
    public long verifyExpireTime;

    public List mediaList = new ArrayList();
    public List menus = new ArrayList();

    /** The JSON this object was read from, as stored in the local table. */
    public String raw;

    public final void setId(String wemedia) {
        this.wemediaId = wemedia;
        this.id = wemedia;
        this.userId = wemedia;
    }

    public final void setName(String accountName) {
        this.name = accountName;
        this.nickname = accountName;
        this.title = accountName;
    }

    public final boolean isFollowed() {
        return subscribed == 1;
    }

    public final boolean isSelf() {
        return self;
    }

    public final boolean isChatEnabled() {
        return chatEnabled;
    }

    public final boolean isMenuOnly() {
        return menuOnly;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final boolean isVerifyExpired() {
        return verifyExpireTime > 0 && verifyExpireTime < System.currentTimeMillis();
    }

    public final boolean hasWelcome() {
        return welcomeImage != null && welcomeImage.length() > 0;
    }

    /** The page has a latest-message time newer than nothing, so its head item must be shown. */
    public final boolean needsRefresh() {
        return time > 0;
    }

    /** The page carries a welcome item to add below the messages. */
    public final boolean needsMore() {
        return hasWelcome();
    }

    public static WemediaInfo fromJson(JSONObject json) {
        WemediaInfo info = new WemediaInfo();
        info.read(json);
        info.subscribed = json.optInt("subscribed");
        return info;
    }

    /** Fills this object from the stored JSON; the follow state has its own column. */
    public final void readJson(String text) {
        if (text == null) {
            return;
        }
        try {
            read(new JSONObject(text));
        } catch (Exception ignored) {
        }
    }

    private void read(JSONObject json) {
        raw = json.toString();
        setId(json.optString("wm_id", wemediaId));
        setName(json.optString("name", name));
        avatarUrl = json.optString("avatar_url", null);
        description = json.optString("description", null);
        url = json.optString("url", null);
        recallInfo = json.optString("recall_info", null);
        welcomeImage = json.optString("welcome_image", null);
        welcomeText = json.optString("welcome_text", null);
        time = json.optLong("time");
        self = json.optBoolean("is_self");
        chatEnabled = json.optBoolean("chat_enabled", true);
        menuOnly = json.optBoolean("menu_only");
        verified = json.optBoolean("verified");
        verifyExpireTime = json.optLong("verify_expire_time");
        mediaList = toTopics(json.optJSONArray("media_list"));
        menus = toSections(json.optJSONArray("menus"));
    }

    /** The account's chat topics (tabs): id, name and the source id their entries report. */
    private static List toTopics(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    ChatTopic topic = new ChatTopic();
                    topic.id = o.optString("id", null);
                    topic.name = o.optString("name", null);
                    topic.sourceId = o.optString("source_id", null);
                    list.add(topic);
                }
            }
        }
        return list;
    }

    /** The menu bar entries, each with its child entries. */
    private static List<ChatSection> toSections(JSONArray array) {
        List<ChatSection> list = new ArrayList<ChatSection>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    ChatSection section = new ChatSection();
                    section.name = o.optString("name", null);
                    section.url = o.optString("url", null);
                    section.index = i;
                    section.children = toSections(o.optJSONArray("children"));
                    list.add(section);
                }
            }
        }
        return list;
    }
}
