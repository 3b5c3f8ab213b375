/*
 * Hosts the paged CommentCards and makes sure only the card on the current page plays its GIF.
 * When the page changes, onPageChanged walks the pager's children. The card whose position equals
 * the new page is set to loading and its GIF URL is requested. Every other card goes back to
 * static with an empty mediaUrl. The method then asks the list manager to check for more items and
 * reports the swipe direction. Events from cards are consumed here only for id 373; the rest go to
 * the parent.
 */
package com.uc.videoflow.business.comment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.EdgeListener;
import com.uc.framework.ui.widget.PageListener;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.gif.view.GifContainer;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

import java.util.List;

public final class CommentPagerView extends FrameLayout
  implements PageListener, EdgeListener, EventListener
{
  /**
   * Last page reported by onPageChanged. onVisible reuses it to check for more items without
   * waiting for a swipe.
   */
  int currentPage;
  private EventListener parentListener;
  AdapterTabPager pager;
  private GifPagerAdapter adapter;

  public CommentPagerView(Context context, EventListener parentListener)
  {
    super(context);
    this.parentListener = parentListener;
    this.pager = new AdapterTabPager(getContext());
    this.pager.setPageListener(this);
    this.pager.edgeListener = this;
    this.pager.pageDivisor = 3;
    this.pager.durationByDistance = false;
    this.pager.scrollDuration = 500;
    this.pager.drawAllChildren = true;
    this.pager.setPageMargin((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
    this.pager.forwardTouchToParent = true;
    this.pager.overscrollMode = 3;
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
    // The pager sits 100 dp below the top of this frame, full width with wrap-content height.
    layoutParams.topMargin = ThemeUtil.dipToPixel(100.0F);
    addView(this.pager, layoutParams);
    this.adapter = new GifPagerAdapter(getContext(), this);
    this.pager.setAdapter(this.adapter);
  }

  /**
   * A null list is ignored, and the adapter keeps its previous list. Otherwise the adapter takes
   * the list reference and refreshes its pages.
   */
  public final void setData(List gifList)
  {
    GifPagerAdapter pagerAdapter = this.adapter;
    if (gifList != null)
    {
      pagerAdapter.gifList = gifList;
      pagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onDragStart()
  {
  }

  @Override
  public final void onPageChanged(int position, int previous)
  {
    this.currentPage = position;
    // Selecting the same page again only stores the index, so the GIF that is already loading or
    // playing is not restarted.
    if (position != previous)
    {
      int i = 0;
      while (true)
      {
        int j = this.pager.getChildCount();
        if (i >= j)
          break;
        View child = this.pager.getChildAt(i);
        // Children that are not CommentCards are skipped.
        if (!(child instanceof CommentCard))
        {
          i += 1;
        } else {
            j = ((CommentCard)child).position;
            if (position == j) {
                ((CommentCard)child).tabView.setState(GifContainer.GifState.STATE_LOADING);
                CommentCard card = (CommentCard)child;
                // mediaUrl is set before the load starts, because VideoUrlCallback compares the
                // reported URL against it.
                String mediaUrl = FreeFlowHelper.toFreeFlowUrl(((CommentCard)child).item.gifUrl);
                card.mediaUrl = mediaUrl;
                GifListManager gifListManager = GifListManager.Holder.getInstance();
                card = (CommentCard)child;
                mediaUrl = ((CommentCard)child).mediaUrl;
                VideoUrlCallback urlCallback = new VideoUrlCallback(card);
                gifListManager.loadGif(mediaUrl, urlCallback);
            } else {
                CommentCard commentCard = (CommentCard)child;
                // Clearing mediaUrl makes any pending callback for this card drop its result. An
                // empty string never equals the non-empty URL the callback needs.
                commentCard.mediaUrl = "";
                commentCard.tabView.setState(GifContainer.GifState.STATE_STATIC);
            }
            i += 1;
        }
      }
      // Runs once after the loop, using the new page index.
      GifListManager.Holder.getInstance().checkLoadMore(this.currentPage);
      // A negative previous index means there was no earlier page, so no direction is reported.
      // Otherwise a move to a higher index reports "0" and a move to a lower one reports "1".
      if (previous >= 0)
        VideoFlowStat.getInstance().reportFreeGifReadClick(position > previous ? "0" : "1");
    }
  }

  @Override
  public final void onScrollEnd(int position, int previous)
  {
  }

  @Override
  public final void onScrolling(int scrollX, int width)
  {
  }

  @Override
  public final void onVisible()
  {
    GifListManager.Holder.getInstance().checkLoadMore(this.currentPage);
  }

  @Override
  public final void onPageIdle(int position)
  {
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
    // 373 is consumed here and never reaches the parent.
    case 373:
        handled = true;
        break;
    }
    if (!handled)
      handled = this.parentListener.handleEvent(id, args, result);
    return handled;
  }

}
