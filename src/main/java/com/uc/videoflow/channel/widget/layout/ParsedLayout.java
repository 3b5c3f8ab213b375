package com.uc.videoflow.channel.widget.layout;

/**
 * Where a feed video sits on screen (window coordinates), handed to the video page that opens
 * from it.
 */
public final class ParsedLayout {
    public int left;
    public int top;
    public int width;
    public int height;
}
