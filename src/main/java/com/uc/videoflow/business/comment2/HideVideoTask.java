/*
 * Runnable that removes the extra views from the comment page's video view and hides its mask, and
 * does nothing when that video view is null.
 */
package com.uc.videoflow.business.comment2;

final class HideVideoTask implements Runnable {
  final CommentWindow outer;
  
  HideVideoTask(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void run() {
    if (outer.commentPage.videoView != null) {
      outer.commentPage.videoView.clearExtraViews();
      outer.commentPage.videoView.setMaskVisible(false);
    }
  }
}
