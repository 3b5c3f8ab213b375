/*
 * Frame-capture callback run before the comment page opens. A valid captured frame is shown in two
 * new image views: one over the cover view, and one over the video view with its mask turned on.
 * Whether or not a frame came back, ThumbnailDelayTask is then posted 50 ms later to open the
 * page.
 */
package com.uc.videoflow.business.comment2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.uc.videoflow.business.media.mediaplayer.VideoPlayer.FrameListener;

final class ThumbnailCallback implements FrameListener {
  final CommentWindow outer;
  
  ThumbnailCallback(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void onFrameCaptured(final Rect dstRect, Rect srcRect, final Bitmap bitmap) {
    ImageView dst = null;
    ImageView dstBg;
    // A null or recycled bitmap leaves both image views null, so nothing is attached but the page
    // still opens.
    if (bitmap != null && !bitmap.isRecycled()) {
      dst = new ImageView(outer.mContext);
      dst.setImageBitmap(bitmap);
      
      // A second ImageView is needed because one view can be attached to only one parent.
      dstBg = new ImageView(outer.mContext);
      dstBg.setImageBitmap(bitmap);
    } else {
      dstBg = null;
    }
    
    if (dstBg != null) {
      outer.commentPage.coverView.attachExtraView(dstBg);
    }
    if (dst != null) {
      outer.commentPage.videoView.attachExtraView(dst);
      outer.commentPage.videoView.setMaskVisible(true);
    }
    outer.mHandler.postDelayed(new ThumbnailDelayTask(this), 50);
  }
}
