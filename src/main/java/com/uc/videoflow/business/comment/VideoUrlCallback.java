/*
 * Starts GIF playback on a card once the loader reports its media URL ready, then records the item
 * as read. The callback acts only while the reported URL still equals the card's mediaUrl. The
 * pager clears mediaUrl when the card leaves the current page, so a late result for a page no
 * longer shown is dropped.
 */
package com.uc.videoflow.business.comment;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.gif.view.GifLayout;
import com.uc.videoflow.business.gif.offline.GifCacheLoader;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.gif.offline.GifOfflineSchema;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

final class VideoUrlCallback
  implements GifCacheLoader.ReadyCallback
{
  final CommentCard owner;

  VideoUrlCallback(CommentCard owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReady(String url)
  {
    String value;
    if (!StringUtils.isEmpty(url))
    {
      value = this.owner.mediaUrl;
      if (url.equals(value))
      {
        GifLayout gifLayout = this.owner.tabView;
        InfoFlowImageLoader.getInstance();
        value = InfoFlowImageLoader.getImagePathCache(url);
        GifLayout.GifLoadTask task = gifLayout.new GifLoadTask(value);
        gifLayout.loadTask = task;
        task = gifLayout.loadTask;
        // The decode task is posted through the task scheduler. The layout then keeps the cached
        // path and a ready flag for that GIF.
        TaskScheduler.post(0, task);
        gifLayout.currentPath = value;
        gifLayout.ready = true;
        GifListManager gifListManager = GifListManager.Holder.getInstance();
        GifItem gifItem = this.owner.item;
        if (gifItem != null)
        {
          // The item is marked read in memory, and readStatus "1" is saved asynchronously, keyed
          // by itemId.
          gifItem.readStatus = true;
          ArticleEventType[] columns = new ArticleEventType[1];
          columns[0] = GifOfflineSchema.readStatusColumn;
          String[] values = new String[1];
          String readValue = "1";
          values[0] = readValue;
          gifListManager.dataLoader.updateAsync(columns, values, gifItem.itemId);
        }
        // Event 49 goes to the card's parent listener. CommentPanelView counts each 49 it receives
        // as one exposure in its read report.
        this.owner.parentListener.handleEvent(49, null, null);
      }
    }
  }
}
