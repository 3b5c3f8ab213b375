/*
 * Full-screen window that hosts a video card, a comment web view and a bottom control bar, and
 * turns user actions into numbered events on the EventListener given at construction. Favorite,
 * add-comment and share taps arrive through onAction. A favorite that gets no result is held until
 * an ACCOUNT_STATUS_CHANGED event reports a successful login, then retried once. Registration for
 * that event follows the window states handled in onStateChange. Drawing can be limited to a
 * rectangle through setClipBounds.
 */
package com.uc.videoflow.business.comment2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.device.DeviceUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayer;
import com.uc.framework.WindowLayout;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView;
import com.uc.videoflow.webcontent.listener.CommentViewHost;
import com.uc.videoflow.webcontent.webwindow.ActionListener;
import com.uc.videoflow.webcontent.webwindow.CommentBar;
import com.uc.videoflow.webcontent.webwindow.FavoriteItem;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;
import com.uc.videoflow.webcontent.webwindow.WebEventData;

import java.util.HashMap;

/**
 * 视频播放和评论页面
 */
public final class VideoItemView extends AbstractWindow implements UiListener, EventListener, CommentViewHost, ActionListener {
  /**
   * Receiver of the events this window raises; CloseClickListener and ShareTask also call it
   * directly through this field.
   */
  EventListener eventListener;
  int viewId;
  
  FrameLayout bodyLayout;
  RelativeLayout contentLayout;
  
  public CommentBar controlBar;
  SearchWebView commentView;
  
  // 视频窗口
  public VideoPlayerCardView videoView;
  VideoPlayerCardView coverView;
  // 关闭按钮
  ImageView closeButton;
  
  // 当前显示的评论所对应的视频信息
  VideoInfo videoInfo;
  
  // 底部栏容器
  public RelativeLayout bottomLayout;
  
  // 数据缓存
  HashMap dataCache = new HashMap();
  Handler mHandler;
  
  public VideoItemView(Context context, WindowCallbacks config, EventListener listener) {
    super(context, config, WindowLayout.Type.DEFAULT);
    this.eventListener = listener;
    viewId = this.hashCode();
    
    // Created on the constructing thread, so tasks posted to it, such as ShareTask, run on that
    // thread's looper.
    mHandler = new Handler();
  }
  
  /**
   * The video view, comment view and control bar are null-checked, but bottomLayout, bodyLayout,
   * contentLayout and closeButton must already exist when the theme changes.
   */
  @Override
  public final void onThemeChanged() {
    super.onThemeChanged();
    setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_bg_color"));
    if (videoView != null) {
      videoView.applyTheme();
      videoView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_bg_color"));
    }
    if (commentView != null) {
      commentView.onThemeChanged();
    }
    if (controlBar != null) {
      controlBar.updateTheme();
    }
    bottomLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_list_video_bottom_bg_color"));
    bodyLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    contentLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    closeButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_close_wt.png"));
  }
  
  @Override
  public final WindowLayer.WindowLayoutParams createLayoutParams() {
    WindowLayer.WindowLayoutParams layout = new WindowLayer.WindowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
    layout.type = 1;
    return layout;
  }
  
  /**
   * contentLayout is the window's whole content, because both the title bar and the tool bar are
   * omitted.
   */
  @Override
  public final View getContent() {
    return contentLayout;
  }
  
  @Override
  protected final TitleBarBase createTitleBar() {
    return null;
  }
  
  @Override
  protected final ToolBar createToolBar() {
    return null;
  }
  
  public final void loadVideo(final String videoUrl, final String title,
      final String coverUrl, final int index, final String articleId) {
    int screenWidth = DeviceUtil.getScreenWidth();
    // 视频高度按 16:9 计算
    videoView.bindVideoInfo(videoUrl, coverUrl, index, articleId, screenWidth, (int)(screenWidth * 0.5625f));
    // The share click listener is installed only when the title is non-empty.
    if (StringUtils.isNotEmpty(title)) {
      videoView.setOnPlayClickListener(new ShareClickListener(this, title, coverUrl));
    }
  }
  
  public static void resetStatic() {
  }
  
  private Rect clipRect;
  
  /**
   * Passing true drops the clip rectangle without invalidating, so the change shows at the next
   * redraw; false leaves everything as is.
   */
  public final void setClipEnabled(boolean enable) {
    if (enable) {
      clipRect = null;
    }
  }
  
  @Override
  protected final void onStateChange(byte state) {
    super.onStateChange(state);
    // State 6 registers and state 7 unregisters this window for ACCOUNT_STATUS_CHANGED, so a
    // pending favorite can be resumed only between those two states.
    switch (state) {
    case 6:
      EventDispatcher.getInstance().register(this, FrameworkConstants.ACCOUNT_STATUS_CHANGED);
      break;
    case 7:
      EventDispatcher.getInstance().unregister(this, FrameworkConstants.ACCOUNT_STATUS_CHANGED);
      break;
    default:
      break;
    }
  }
  
  // 等待状态事件后继续收藏的项
  private FavoriteItem favoriteItem;
  
  @Override
  public final void onEvent(DispatchEvent event) {
    super.onEvent(event);
    
    if (event.id == FrameworkConstants.ACCOUNT_STATUS_CHANGED) {
      Bundle bundle = (Bundle) event.data;
      if (bundle != null) {
        int statusCode = bundle.getInt("status");
        // Only LOGIN_OK or THIRD_LOGIN_OK with a saved item triggers the retry; any other status
        // keeps the item waiting.
        if (favoriteItem != null && (statusCode == LoginManager.LOGIN_OK || statusCode == LoginManager.THIRD_LOGIN_OK)) {
          // 继续处理收藏逻辑
          boolean favoriteState = favoriteItem.favorited;
          
          EventMessage request = EventMessage.obtain();
          EventMessage response = EventMessage.obtain();
          
          // 收藏状态
          request.put(EventKeys.IS_FAVORITED, favoriteState);
          eventListener.dispatch(256, request, response);
          
          // A missing or non-Boolean result counts as failure here, whereas onAction saves the
          // item when the result is missing.
          boolean result = Boolean.TRUE.equals(response.get(EventKeys.RESULT));
          if (result) {
            favoriteItem.setSelected(!favoriteState);
            // The animation plays only when the item goes from unfavorited to favorited.
            if (!favoriteState) {
              favoriteItem.icon.playAnimation();
            }
          }
          response.recycle();
          request.recycle();
          
          // Cleared after this one retry whether or not it succeeded, so a later login does not
          // repeat it.
          favoriteItem = null;
        }
      }
    } else if (event.id == FrameworkConstants.THEME_CHANGED) {
      onThemeChanged();
    }
  }
  
  @Override
  public final void onAction(final int action, int arg0, Object data) {
    // Only action 1001 with WebEventData and item info is handled; the item name, compared
    // ignoring case, selects favorite, add-comment or share.
    if (action == 1001 && data instanceof WebEventData) {
      WebEventData evt = (WebEventData) data;
      if (evt.itemInfo != null) {
        String itemName = evt.itemInfo.name;
        if ("favo_item".equalsIgnoreCase(itemName)) {
          boolean favoriteState = ((FavoriteItem) data).favorited;
          
          EventMessage request = EventMessage.obtain();
          EventMessage response = EventMessage.obtain();
          
          // 收藏状态
          request.put(EventKeys.IS_FAVORITED, favoriteState);
          eventListener.dispatch(256, request, response);
          
          // A null RESULT saves the item so onEvent retries it after a successful login; a later
          // tap replaces any item already saved.
          if (response.get(EventKeys.RESULT) == null) {
            favoriteItem = (FavoriteItem) data;
          } else {
            boolean result = (Boolean)response.get(EventKeys.RESULT);
            if (result) {
              ((FavoriteItem) data).setSelected(!favoriteState);
              if (!favoriteState) {
                ((FavoriteItem) data).icon.playAnimation();
              }
            }
          }
          
          response.recycle();
          request.recycle();
        } else if ("add_comment_item".equalsIgnoreCase(itemName)) {
          eventListener.dispatch(250, null, null);
        } else if ("share_item".equalsIgnoreCase(itemName)) {
          eventListener.dispatch(289, null, null);
          
          // Event 289 is sent at once, and event 249 follows 50 ms later through ShareTask.
          mHandler.postDelayed(new ShareTask(this), 50);
        }
      }
    }
  }
  
  /**
   * Lends a pooled empty message when the caller passes none and recycles only that borrowed one,
   * so a caller's message stays the caller's to recycle; the result message is passed through as
   * given.
   */
  @Override
  public final boolean dispatch(int event, EventMessage message, EventMessage result) {
    EventMessage request = null;
    boolean release = false;
    
    if (message != null) {
      request = message;
    } else{
      request = EventMessage.obtain();
      release = true;
    }
    
    boolean res = eventListener.dispatch(event, request, result);
    if (release) {
      request.recycle();
    }
    return res;
  }
  
  @Override
  public final SearchWebView getCommentView() {
    return commentView;
  }
  
  /**
   * A private copy of the clip is kept, so later changes to the caller's Rect do not move it, and
   * an equal rectangle causes no redraw.
   */
  @Override
  public final void setClipBounds(Rect clip) {
    if (clip != null) {
      if (!clip.equals(clipRect)) {
        if (clipRect == null) {
          invalidate();
          clipRect = new Rect(clip);
        } else {
          // Moving between two clips redraws only their bounding union: old (0,0,100,100) and new
          // (50,50,200,150) invalidate (0,0,200,150).
          invalidate(Math.min(clipRect.left, clip.left), 
              Math.min(clipRect.top, clip.top), 
              Math.max(clipRect.right, clip.right), 
              Math.max(clipRect.bottom, clip.bottom));
          clipRect.set(clip);
        }
      }
    } else {
      if (clipRect != null) {
        invalidate();
        clipRect = null;
      }
    }
  }
  
  @Override
  protected final void onDraw(Canvas canvas) {
    if (clipRect != null) {
      // The clip is applied before the base drawing, so it limits everything drawn after it on
      // this canvas.
      canvas.clipRect(clipRect);
    }
    super.onDraw(canvas);
  }
  
  public final Object getExtra(String pageUrl, String key) {
    // dataCache maps a page URL to its own map of extras; a missing page and a missing key both
    // give null.
    HashMap map = (HashMap)dataCache.get(pageUrl);
    return map != null ? map.get(key) : null;
  }
  
  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    // Marks the comment view as touched on every touch before normal dispatch, so commentView must
    // be set by then.
    commentView.touched = true;
    return super.dispatchTouchEvent(ev);
  }
}
