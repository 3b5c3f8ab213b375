/*
 * Player progress listener that reacts only to code 10011. It reads the video_auto_play switch,
 * and when the network check that the switch selects passes, it sends a video.onPlayEnd event
 * carrying the video and article ids to the CommentWindow's web window through the JS bridge. Any
 * other code is ignored.
 */
package com.uc.videoflow.business.comment2;

import com.uc.base.system.ChatSection;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.config.ConfigReader;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState.ProgressListener;

import org.json.JSONObject;

final class PlayEndListener implements ProgressListener {
  final CommentWindow outer;
  
  PlayEndListener(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public void onProgress(int msg) {
    switch (msg) {
      case 10011: {
        // handle feature switch
        {
          boolean res = false;
          // read switch
          int onoff = ConfigReader.getInt("video_auto_play", 1);
          // Switch values: 0 never fires, 1 needs Wi-Fi, 2 needs any network, and any other value
          // never fires; with the default 1 and only mobile data, the event is skipped.
          switch (onoff) {
            case 0:
              break;
            case 1:
              res = ChatSection.isWifiConnected();
              break;
            case 2:
              res = ChatSection.isNetworkConnected();
              break;
            default:
              break;
          }
          
          if (res) {
            JSONObject json = new JSONObject();
            try {
              json.put("videoId", outer.commentData.videoId);
              json.put("articleId", outer.commentData.articleId);
            } catch (Throwable t) {
              ExceptionHandler.processException();
            }
            
            // Without a web window there is no target id, so nothing is sent.
            if (outer.webWindow != null) {
              BridgeSingleton jsInject = BridgeSingleton.getInstance();
              jsInject.dispatchEvent("video.onPlayEnd", json, outer.webWindow.windowId, null);  
            }
          }
        }
        break;
      }
      default:
        break;
    }
  }
}
