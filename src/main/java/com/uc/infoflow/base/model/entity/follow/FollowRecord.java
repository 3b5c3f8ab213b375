package com.uc.infoflow.base.model.entity.follow;

/**
 * A follow of a channel: the followed channel's name.
 */
public class FollowRecord {
    public static final class Channel {
        public String name;
    }

    public final Channel channel = new Channel();

    public FollowRecord() {
    }
}
