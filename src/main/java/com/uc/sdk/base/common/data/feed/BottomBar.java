package com.uc.sdk.base.common.data.feed;

import com.uc.infoflow.sdk.core.model.media.VideoInfo;

/**
 * A video of a stored favorite (see VideoInfo).
 */
public class BottomBar extends VideoInfo {
    public BottomBar() {
    }
}
