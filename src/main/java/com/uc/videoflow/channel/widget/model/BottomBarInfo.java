package com.uc.videoflow.channel.widget.model;

/**
 * What a card's bottom bar shows: label text and icon, source, publish time or a time label, and
 * the comment count.
 */
public final class BottomBarInfo {
    public String label;
    public String labelIconUrl;
    public String source;
    public String timeLabel;
    public boolean showTime;
    public long time;
    public int commentCount;
}
