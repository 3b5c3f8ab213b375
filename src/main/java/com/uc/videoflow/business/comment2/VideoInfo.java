/*
 * Plain data holder for the video whose comments are shown, with its titles, links, ids, list
 * position and index, source, auto-play flag and card view; it has no behavior.
 */
package com.uc.videoflow.business.comment2;

import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;

public final class VideoInfo {
  public String pageTitle;
  // 视频标题
  public String title;
  // 视频链接
  public String videoUrl;
  // 视频封面
  public String coverUrl;
  // 视频id
  public String videoId;
  // 文章id
  public String articleId;
  
  public int position;
  
  public int index;

  // 来源
  public int source;
  
  // 是否启动自动播放
  public boolean autoPlay = true;
  
  public VideoPlayerCardView channel;
}
