/*
 * Image-loader listener tied to one share attempt by its index; each callback except the start
 * callback first asks CommentWindow.isCurrentShareSession, so a late result from an older share is
 * ignored. Failure and cancellation just end the share and close the dialog if it is showing.
 * Completion first saves the bitmap to a file and records its absolute path in the window's share
 * data.
 */
package com.uc.videoflow.business.comment2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.base.system.BitmapFileUtil;
import com.uc.base.util.text.StringUtils;

import java.io.File;

final class ImageLoadListener implements ImageLoadingListener {
  final CommentWindow outer;
  
  /**
   * Share session this listener belongs to, compared with the window's current session on each
   * callback.
   */
  final int index;
  
  ImageLoadListener(CommentWindow outer, int index) {
    this.outer = outer;
    this.index = index;
  }
  
  @Override
  public final void onLoadingStarted(String imageUri, View view) {
  }
  
  @Override
  public final void onLoadingFailed(String url, View view, FailReason reason) {
    if (outer.isCurrentShareSession(index)) {
      outer.cancelShare();
      if (outer.shareDialog != null && outer.shareDialog.isShowing()) {
        outer.shareDialog.dismiss();
      }
    }
  }
  
  @Override
  public final void onLoadingComplete(String url, View view, Bitmap loadedImage) {
    // 检查分享动作是否还有效
    if (outer.isCurrentShareSession(index)) {
      String fileName = BitmapFileUtil.saveBitmap(loadedImage);

      // The path is stored only when saving returned a non-empty name and that file exists;
      // otherwise imagePath keeps its earlier value and the share still ends.
      if (!StringUtils.isEmpty(fileName)) {
        File f = new File(fileName);
        if (f.exists()) {
          outer.shareData.imagePath = f.getAbsolutePath();
        }
      }
      outer.cancelShare();
      if (outer.shareDialog != null && outer.shareDialog.isShowing()) {
        outer.shareDialog.dismiss();
      }
    }
  }
  
  @Override
  public final void onLoadingCancelled(String imageUri, View view) {
    if (outer.isCurrentShareSession(index)) {
      outer.cancelShare();
      if (outer.shareDialog != null && outer.shareDialog.isShowing()) {
        outer.shareDialog.dismiss();
      }
    }
  }
}
