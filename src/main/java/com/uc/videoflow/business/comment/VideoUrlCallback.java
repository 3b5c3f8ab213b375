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

/**
 * Runs when a card's GIF is cached. Playback starts only if the URL is non-empty and still the one
 * the card is waiting for.
 */
final class VideoUrlCallback
  implements GifCacheLoader.ReadyCallback
{
  final CommentCard owner;

  VideoUrlCallback(CommentCard paramCommentCard)
  {
    this.owner = paramCommentCard;
  }

  @Override
  public final void onReady(String paramString)
  {
    String str;
    if (!StringUtils.isEmpty(paramString))
    {
      str = this.owner.mediaUrl;
      // The pager clears mediaUrl when the card leaves the current page, so a late callback for an
      // earlier page fails this check and is ignored.
      if (paramString.equals(str))
      {
        GifLayout gifLayout = this.owner.tabView;
        InfoFlowImageLoader.getInstance();
        str = InfoFlowImageLoader.getImagePathCache(paramString);
        GifLayout.GifLoadTask lt = gifLayout.new GifLoadTask(str);
        gifLayout.loadTask = lt;
        lt = gifLayout.loadTask;
        // The load task is posted to the scheduler, not run here. currentPath and ready are set
        // right after posting.
        TaskScheduler.post(0, lt);
        gifLayout.currentPath = str;
        gifLayout.ready = true;
        GifListManager localGifListManager = GifListManager.Holder.getInstance();
        GifItem localGifItem = this.owner.item;
        if (localGifItem != null)
        {
          // Marks the item read in memory and in storage, then sends event 49, which the panel
          // counts as one exposure.
          localGifItem.readStatus = true;
          ArticleEventType[] arrayOfArticleEventType = new ArticleEventType[1];
          arrayOfArticleEventType[0] = GifOfflineSchema.readStatusColumn;
          String[] arrayOfString = new String[1];
          String str2 = String.valueOf("1");
          arrayOfString[0] = str2;
          localGifListManager.dataLoader.updateAsync(arrayOfArticleEventType, arrayOfString, localGifItem.itemId);
        }
        this.owner.parentListener.handleEvent(49, null, null);
      }
    }
  }
}
