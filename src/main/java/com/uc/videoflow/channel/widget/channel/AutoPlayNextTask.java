/*
 * Finds the video item whose id equals mediaId in the owning channel's data and prepares the item
 * right after it for playback. If that next item is a content item whose row is on screen as a
 * VideoWidget, and attachListener returns true for the row's card, three things happen: the list
 * smoothly scrolls toward the row, a VideoPlayerCardView gets its focus state shown, and a
 * PlayMediaTask is posted to play the item 700 ms later. The shared PlayerStateTracker flag
 * isPrepared becomes true on that path. It becomes false when no next item exists, when the next
 * item is not a content item, or when its row is not a visible VideoWidget.
 */
package com.uc.videoflow.channel.widget.channel;

import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.feed.sdk.core.type.ItemType;
import com.uc.feed.sdk.core.data.DataManager;
import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;

final class AutoPlayNextTask implements Runnable {
    final ChannelFeedView owner;
    final String mediaId;

    AutoPlayNextTask(ChannelFeedView owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public final void run() {
        BaseItem data;
        // A non-empty channelTag reads the tag's list, otherwise the list of the owner's category.
        // The loop and the next-item lookup below choose their source by the same test, so all
        // three reads agree.
        int count = StringUtils.isNotEmpty(this.owner.channelTag) ? DataManager.getInstance().getCountByTag(this.owner.channelTag) : DataManager.getInstance().getCount(this.owner.getCategoryId());
        int index = -1;
        for (int i = 0; i < count; i++) {
            if (StringUtils.isNotEmpty(this.owner.channelTag)) {
                data = DataManager.getInstance().getItemByTag(this.owner.channelTag, i);
            } else {
                data = DataManager.getInstance().getItem(this.owner.getCategoryId(), i);
            }
            // Only video content items can match. The first match wins, so with duplicate ids the
            // earliest index is used.
            if ((data instanceof ContentItem) && ((ContentItem) data).getItemType() == ItemType.VIDEO && this.mediaId.equals(((ContentItem) data).getVideoInfo().getVideoId())) {
                index = i;
                break;
            }
        }
        // No match, or a match on the last item, leaves nothing to play next. For example, with
        // count 10 a match at index 9 stops here.
        if (index < 0 || index + 1 >= count) {
            PlayerStateTracker.InstanceHolder.getInstance().isPrepared = false;
            return;
        }
        BaseItem nextItem;
        if (StringUtils.isNotEmpty(this.owner.channelTag)) {
            nextItem = DataManager.getInstance().getItemByTag(this.owner.channelTag, index + 1);
        } else {
            nextItem = DataManager.getInstance().getItem(this.owner.getCategoryId(), index + 1);
        }
        if (nextItem instanceof ContentItem) {
            int headerCount = this.owner.listView.getHeaderViewsCount();
            // Converts the data index to a child index of the list. List positions include header
            // rows, and child 0 is the first visible position. With one header and first visible
            // position 3, next item index 4 maps to child 4 - (3 - 1) = 2. A row that is not on
            // screen yields null.
            View curVisible = this.owner.listView.getChildAt((index + 1) - (this.owner.listView.getFirstVisiblePosition() - headerCount));
            if (curVisible == null || !(curVisible instanceof VideoWidget)) {
                PlayerStateTracker.InstanceHolder.getInstance().isPrepared = false;
                return;
            }
            ContentItem ci = (ContentItem) nextItem;
            if (VideoPlayManager.getInstance().attachListener(((VideoWidget) curVisible).videoCardView)) {
                PlayerStateTracker.InstanceHolder.getInstance().isPrepared = true;
                // Scrolls by the card's top minus half its height over 700 ms. A card at top 600
                // with height 400 scrolls by 400 and ends 200 px below the list's top.
                this.owner.listView.smoothScrollBy(curVisible.getTop() - (int) (curVisible.getHeight() * 0.5), 700);
                if (((VideoWidget) curVisible).videoCardView instanceof VideoPlayerCardView) {
                    ((VideoWidget) curVisible).videoCardView.setFocusState(false);
                    ((VideoWidget) curVisible).videoCardView.showFocusState();
                }
                // The delay equals the 700 ms scroll duration, so playback is posted for when the
                // scroll has had its full time.
                this.owner.postDelayed(new PlayMediaTask(this, ci, nextItem), 700L);
                return;
            }
            return;
        }
        PlayerStateTracker.InstanceHolder.getInstance().isPrepared = false;
    }
}
