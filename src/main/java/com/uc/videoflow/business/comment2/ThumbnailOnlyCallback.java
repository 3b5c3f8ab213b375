/*
 * Frame-capture callback that shows a non-null, unrecycled bitmap in a new image view over the
 * comment page's video view and turns its mask on. Unlike ThumbnailCallback, it leaves the cover
 * view alone and opens no window, and a missing frame does nothing.
 */
package com.uc.videoflow.business.comment2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.uc.videoflow.business.media.mediaplayer.VideoPlayer.FrameListener;

final class ThumbnailOnlyCallback implements FrameListener {
  final CommentWindow outer;
  
  ThumbnailOnlyCallback(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void onFrameCaptured(final Rect dstRect, Rect srcRect, final Bitmap bitmap) {
    ImageView dst = null;
    if (bitmap != null && !bitmap.isRecycled()) {
      dst = new ImageView(outer.mContext);
      dst.setImageBitmap(bitmap);
    }
    
    if (dst != null) {
      outer.commentPage.videoView.attachExtraView(dst);
      outer.commentPage.videoView.setMaskVisible(true);
    }
  }
}
