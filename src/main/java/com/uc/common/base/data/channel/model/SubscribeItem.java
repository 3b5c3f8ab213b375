package com.uc.common.base.data.channel.model;

/**
 * A subscribable entry: a we-media account (type 0, with id and avatar) or a tag (type 1, with an
 * icon and an optional display title).
 */
public final class SubscribeItem {
    public int type;
    public String id;
    public String name;
    public String title;
    public String desc;
    public String avatarUrl;
    public String iconUrl;
    public boolean followed;
}
