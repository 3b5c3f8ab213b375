/*
 * Click handler that packs the title, the content string and the owning view's video view, video
 * id, index and article id into a pooled EventMessage. It dispatches the message as event 103
 * through VideoItemView.dispatch and recycles it afterwards.
 */
package com.uc.videoflow.business.comment2;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class ShareClickListener implements View.OnClickListener {
  final VideoItemView outer;
  
  final String shareTitle;
  
  final String shareContent;
  
  ShareClickListener(VideoItemView outer, String title, String content) {
    this.outer = outer;
    shareTitle = title;
    shareContent = content;
  }
  
  @Override
  public final void onClick(View v) {
    EventMessage request = EventMessage.obtain();
    request.put(EventKeys.TITLE, shareTitle);
    // The content string goes under the COVER_URL key; loadVideo passes the cover URL as this
    // value.
    request.put(EventKeys.COVER_URL, shareContent);
    request.put(EventKeys.VIDEO_VIEW, outer.videoView);
    request.put(EventKeys.VIDEO_ID, outer.videoInfo.videoId);
    request.put(EventKeys.INDEX, outer.videoInfo.index);
    request.put(EventKeys.ARTICLE_ID, outer.videoInfo.articleId);
    
    outer.dispatch(103, request, null);
    
    // Recycled as soon as dispatch returns, so receivers must not keep the message.
    request.recycle();
  }
}
