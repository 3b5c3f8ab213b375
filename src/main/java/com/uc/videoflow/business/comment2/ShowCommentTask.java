/*
 * Runnable that makes the owning VideoItemView's comment web view visible; commentView must
 * already exist when it runs.
 */
package com.uc.videoflow.business.comment2;

import android.view.View;

final class ShowCommentTask implements Runnable {
  final VideoItemView outer;
  
  ShowCommentTask(VideoItemView outer) {
    this.outer = outer;
  }
  
  @Override
  public final void run() {
    outer.commentView.setVisibility(View.VISIBLE);
  }
}
