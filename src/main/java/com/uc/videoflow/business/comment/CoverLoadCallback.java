package com.uc.videoflow.business.comment;

import android.graphics.drawable.BitmapDrawable;

import com.uc.videoflow.business.gif.offline.GifCacheLoader;
import com.uc.videoflow.business.humorgif.ui.GifCardView;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

/**
 * When the avatar is cached, decodes the cached file and sets it as the avatar on the card's cover
 * view.
 */
final class CoverLoadCallback
  implements GifCacheLoader.ReadyCallback
{
  final CommentCard owner;

  CoverLoadCallback(CommentCard paramCommentCard)
  {
    this.owner = paramCommentCard;
  }

  @Override
  public final void onReady(String paramString)
  {
    GifCardView localGifCardView = this.owner.coverView;
    InfoFlowImageLoader.getInstance();
    String str = InfoFlowImageLoader.getImagePathCache(paramString);
    BitmapDrawable localBitmapDrawable = new BitmapDrawable(str);
    localGifCardView.setAvatar(localBitmapDrawable);
  }
}
