/*
 * Runnable posted by ThumbnailCallback. It announces COMMENT_WINDOW_OPENING, resets the comment
 * page to the default window state and then pushes that page onto the window manager with the flag
 * set to true. The state is reset before the push so the page enters in its default state.
 */
package com.uc.videoflow.business.comment2;

import com.uc.framework.MessageIds;
import com.uc.framework.WindowStateConst;

final class ThumbnailDelayTask implements Runnable {
  final ThumbnailCallback outer;
  
  ThumbnailDelayTask(ThumbnailCallback outer) {
    this.outer = outer;
  }
  
  @Override
  public final void run() {
    outer.outer.mDispatcher.sendMessage(MessageIds.COMMENT_WINDOW_OPENING);
    
    outer.outer.commentPage.setWindowState(WindowStateConst.STATE_DEFAULT);
    // 显示评论窗口
    outer.outer.mWindowManager.pushWindow(outer.outer.commentPage, true);
  }
}
