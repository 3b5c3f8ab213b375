package com.uc.videoflow.business.wemedia.event;

/**
 * Where a we-media page was opened from (for the statistics), whether the account was followed
 * at that moment, and its name. state is set by the page once shown (1).
 */
public final class FollowStateEvent {

    public final int from;

    public final boolean followed;

    public final String name;

    public int state;

    public FollowStateEvent(int source, boolean isFollowed, String accountName) {
        this.from = source;
        this.followed = isFollowed;
        this.name = accountName;
    }
}
