/*
 * Runnable that sets the shared PlayerStateTracker's autoPlay flag to true and then broadcasts
 * VIDEO_PLAY_STATE_CHANGED with MediaPlayerHost.Paused through the global EventDispatcher. The
 * flag is set before the event goes out.
 */
package com.uc.videoflow.business.comment2;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.MediaPlayerHost;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;

final class ResumeTask implements Runnable {
  final CommentWindow outer;
  
  ResumeTask(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void run() {
    PlayerStateTracker.InstanceHolder.getInstance().autoPlay = true;
    
    DispatchEvent evt = DispatchEvent
        .create(FrameworkConstants.VIDEO_PLAY_STATE_CHANGED, MediaPlayerHost.Paused);
    EventDispatcher.getInstance().sendEvent(evt);
  }
}
