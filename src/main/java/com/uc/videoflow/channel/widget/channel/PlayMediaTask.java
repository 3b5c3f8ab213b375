/*
 * Starts playback of a video item; AutoPlayNextTask posts it after its scroll delay.
 */
package com.uc.videoflow.channel.widget.channel;

import com.uc.base.util.text.StringUtils;
import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.business.media.VideoPlayManager;

final class PlayMediaTask implements Runnable {
    final AutoPlayNextTask owner;
    final ContentItem mediaItem;
    final BaseItem mediaEntry;

    PlayMediaTask(AutoPlayNextTask autoPlayNextTask, ContentItem contentItem, BaseItem item) {
        this.owner = autoPlayNextTask;
        this.mediaItem = contentItem;
        this.mediaEntry = item;
    }

    @Override
    public final void run() {
        // lastUrl and currentVideo are both set from this item before playVideo is called.
        VideoPlayManager.getInstance().lastUrl = this.mediaItem.getVideoInfo().getVideoId();
        VideoPlayManager.getInstance().currentVideo = this.mediaEntry;
        // The source argument is 0 when the channel has no tag and 6 otherwise. The tag is read
        // from the channel when the task runs, not when it was created.
        VideoPlayManager.getInstance().playVideo(this.mediaEntry, this.mediaItem.getVideoInfo().getVideoId(), this.mediaItem.getVideoInfo().getVideoUrl(), this.mediaItem.getArticle().title, false, false, StringUtils.isEmpty(this.owner.owner.channelTag) ? 0 : 6, true);
    }
}
