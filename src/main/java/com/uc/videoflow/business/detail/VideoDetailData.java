package com.uc.videoflow.business.detail;

import com.uc.videoflow.channel.widget.layout.ParsedLayout;

/**
 * What the video detail page plays and shows: the video, its page, its poster and thumbnail,
 * and the layout of the card it was opened from. type 1 plays in the app, 7 opens the source
 * page.
 */
public class VideoDetailData {

    public String id;

    public String title;

    public String url;

    public String videoUrl;

    public String poster;

    public String thumbUrl;

    public long duration;

    public int type;

    public boolean withControls;

    public ParsedLayout layout;
}
