package com.uc.videoflow.channel.action;

/**
 * Describes a channel to open: which channel, how its page looks and where the request came from.
 * Carried as Message.obj by OPEN_CHANNEL, OPEN_FEED, SHOW_SINGLE_CHANNEL and the like.
 */
public final class ShareData {
    public long channelId = -1L;
    public String title;
    public int from;
    public int source;
    public int windowType;
    public int entryType;
    public int sclType = -1;
    public int subChannelCount;
    public String type;
    public String displayMode;
    public boolean enableRefresh = true;
    public boolean isFollow;
    public boolean fromPush;
    public boolean hideAddButton;
    public boolean visible;
    public boolean gotoRootWindow;
    public boolean resetWindows;
    public boolean showTitle = true;
    public boolean showBack = true;
}
