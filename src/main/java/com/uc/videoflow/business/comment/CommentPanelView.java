/*
 * A window that shows the comment pager under a title bar, filled with the list manager's current
 * items at construction. It times a reading session: window state 1 or 2 starts a timer, and state
 * 3 or 5 reports the elapsed time with the number of GIF exposures counted from event 49, then
 * resets both. Events it does not consume go to the parent listener.
 */
package com.uc.videoflow.business.comment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowController;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.picview.detail.PicViewWindow;

public final class CommentPanelView extends PicViewWindow
  implements EventListener
{
  CommentPagerView commentPager;
  private FrameLayout container;
  /**
   * Exposures since the last report. Each event 49 adds one, and the count goes back to zero after
   * each report.
   */
  private int exposureCount;
  private EventListener parentListener;
  /**
   * Start of the current session, taken from SystemUtil.getCurrentTime. It is set to zero after a
   * report.
   */
  private int startTime;

  public CommentPanelView(Context context, WindowController windowController, WindowCallbacks callbacks, EventListener parentListener)
  {
    // The superclass only receives the callbacks when they are also a WindowCallback;
    // setWindowCallbacks stores them in every case.
    super(context, null, callbacks instanceof WindowCallback ? (WindowCallback) callbacks : null);
    setWindowCallbacks(callbacks);
    this.parentListener = parentListener;
    initTitleBar();
    showTitleBar();
    this.titleBar.setActionVisibility(4);
    this.container = new FrameLayout(getContext());
    contentLayer.addView(this.container, getContentLayoutParams());
    this.commentPager = new CommentPagerView(getContext(), this);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
    layoutParams.gravity = Gravity.CENTER;
    this.container.addView(this.commentPager, layoutParams);
    this.commentPager.setData(GifListManager.Holder.getInstance().items);
  }

  @Override
  public final void showBars()
  {
    this.titleBar.setVisibility(0);
  }

  @Override
  public final void onStateChanged(byte state)
  {
    // The superclass handles the state first. This method then only updates the session timer and
    // the count.
    super.onStateChanged(state);
    switch (state)
    {
    default:
        break;
    case 2:
    case 1:
        this.startTime = SystemUtil.getCurrentTime();
        break;
    case 3:
    case 5:
        VideoFlowStat.getInstance().reportFreeGifRead(this.exposureCount, SystemUtil.getCurrentTime() - this.startTime);
        this.startTime = 0;
        this.exposureCount = 0;
    }
  }

  @Override
  public final void onBackClick(View view)
  {
    super.onBackClick(view);
    // After the normal back handling, event 305 is sent to the parent. Its return value is
    // ignored.
    this.parentListener.handleEvent(305, null, null);
  }

  @Override
  public final boolean handleEvent(int id, EventMessage args, EventMessage result)
  {
    boolean handled;
    switch (id)
    {
    default:
        handled = false;
        break;
    case 49: // a GIF was loaded and marked read
        this.exposureCount += 1;
        handled = true;
        break;
    // 48 is consumed with no action and is not forwarded.
    case 48:
        handled = true;
        break;
    }
    if (!handled)
        handled = this.parentListener.handleEvent(id, args, result);
    return handled;
  }

}
