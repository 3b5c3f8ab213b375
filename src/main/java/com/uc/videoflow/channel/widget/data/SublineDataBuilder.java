package com.uc.videoflow.channel.widget.data;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.channel.widget.model.BottomBarInfo;

/**
 * Builds the info line shown inside the player of a video card from its item.
 */
public final class SublineDataBuilder {
    private SublineDataBuilder() {
    }

    public static BottomBarInfo build(ContentItem content) {
        if (content == null || content.getInfo() == null) {
            return null;
        }
        BottomBarInfo info = new BottomBarInfo();
        info.source = content.getInfo().source;
        info.time = content.getInfo().publishTime;
        info.showTime = true;
        info.commentCount = content.getInfo().commentCount;
        return info;
    }
}
