/*
 * Sets the hot-comment avatar in a card's bottom bar once the loader reports that the avatar URL
 * is ready. The drawable is built from the file path the image loader has cached for that URL.
 */
package com.uc.videoflow.business.comment;

import android.graphics.drawable.BitmapDrawable;

import com.uc.videoflow.business.gif.offline.GifCacheLoader;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

final class BannerLoadCallback
  implements GifCacheLoader.ReadyCallback
{
  final CommentCard owner;

  BannerLoadCallback(CommentCard owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReady(String url)
  {
    CommentView bottomBar = this.owner.bottomBar;
    InfoFlowImageLoader.getInstance();
    String path = InfoFlowImageLoader.getImagePathCache(url);
    BitmapDrawable avatar = new BitmapDrawable(path);
    bottomBar.avatarView.setImageDrawable(avatar);
  }
}
