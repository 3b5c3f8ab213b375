package com.uc.videoflow.webcontent.filter.model;

import java.util.regex.Pattern;

/**
 * A content rule for pages: the URLs it matches and what to do with them ("iflow_wm" we-media
 * page, "iflow_video_hide" play as a video).
 */
public final class InfoFlowItem {
    public final Pattern pattern;
    public final String action;

    public InfoFlowItem(String pattern, String action) {
        this.pattern = Pattern.compile(pattern);
        this.action = action;
    }
}
