/*
 * Runnable that acts only while the CommentWindow still has a share in progress: it closes the
 * share dialog if it is showing, cancels the share and clears the window's reference to this task.
 */
package com.uc.videoflow.business.comment2;

final class DismissTask implements Runnable {
  final CommentWindow outer;
  
  DismissTask(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void run() {
    if (outer.shareInProgress) { 
      if (outer.shareDialog != null && outer.shareDialog.isShowing()) {
        outer.shareDialog.dismiss();
      }
      outer.cancelShare();
      outer.shareTimeoutTask = null;
    }
  }
}
