package com.uc.videoflow.business.comment;

import android.graphics.drawable.BitmapDrawable;

import com.uc.videoflow.business.gif.offline.GifCacheLoader;
import com.uc.videoflow.business.humorgif.ui.GifCardView;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

/**
 * Sets the author avatar on a card's cover view once the loader reports that the avatar URL is
 * ready. The drawable is decoded from the file path the image loader has cached for that URL.
 */
final class CoverLoadCallback
  implements GifCacheLoader.ReadyCallback
{
  final CommentCard owner;

  CoverLoadCallback(CommentCard owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReady(String url)
  {
    GifCardView coverView = this.owner.coverView;
    InfoFlowImageLoader.getInstance();
    String path = InfoFlowImageLoader.getImagePathCache(url);
    BitmapDrawable avatar = new BitmapDrawable(path);
    coverView.setAvatar(avatar);
  }
}
