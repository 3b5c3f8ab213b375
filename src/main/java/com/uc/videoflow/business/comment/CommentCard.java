package com.uc.videoflow.business.comment;

import android.content.Context;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.gif.view.GifContainer;
import com.uc.videoflow.business.gif.view.GifLayout;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.gif.offline.GifOfflineSchema;
import com.uc.videoflow.business.humorgif.ui.GifCardView;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

/**
 * One page of the comment pager: cover strip, GIF area, share and download icons, and a
 * hot-comment bar. The position passed in is the page index reported by getTabIndex.
 */
public final class CommentCard extends LinearLayout
  implements TabPager.TabItem, EventListener
{
  private static final int barHeight = ThemeUtil.dipToPixel(80.0F);
  private static final int coverHeight = ThemeUtil.dipToPixel(85.0F);
  private static final int iconSize = ThemeUtil.dipToPixel(32.0F);
  private static final int screenWidth = DeviceInfo.getScreenWidth();
  /**
   * 0.5625 is 9/16, so the GIF area is 16:9. On a 1080-pixel-wide screen it is 607 pixels tall.
   * These sizes are read once, when the class loads.
   */
  private static final int videoHeight = (int)(screenWidth * 0.5625F);

  GifItem item;
  String mediaUrl;
  int position;

  private LinearLayout actionLayout;
  CommentView bottomBar;
  GifCardView coverView;
  private ImageView downloadIcon;
  EventListener parentListener;
  private ImageView shareIcon;
  GifLayout tabView;

  public CommentCard(Context paramContext, int paramInt, EventListener paramEventListener)
  {
    super(paramContext);
    this.position = paramInt;
    this.parentListener = paramEventListener;
    // Vertical orientation stacks the children in the order they are added below.
    setOrientation(1);
    this.coverView = new GifCardView(getContext(), true);
    this.coverView.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0);
    addView(this.coverView, screenWidth, coverHeight);
    this.tabView = new GifLayout(getContext(), this);
    GifLayout localGifLayout = this.tabView;
    int i = screenWidth;
    int j = videoHeight;
    // The container gets the same width and height that the layout is added with next, so both
    // agree on the drawing size.
    localGifLayout.container.setSize(i, j);
    addView(this.tabView, screenWidth, videoHeight);
    this.actionLayout = new LinearLayout(getContext());
    this.actionLayout.setOrientation(0);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
    localLayoutParams.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
    // Gravity 5 is right, so the icon row sits at the card's right edge.
    localLayoutParams.gravity = 5;
    addView(this.actionLayout, localLayoutParams);
    this.shareIcon = new ImageView(getContext());
    this.shareIcon.setOnClickListener(new ShareClickListener(this));
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
    iconParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
    this.actionLayout.addView(this.shareIcon, iconParams);
    this.downloadIcon = new ImageView(getContext());
    this.downloadIcon.setOnClickListener(new DownloadClickListener(this));
    this.actionLayout.addView(this.downloadIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
    this.bottomBar = new CommentView(getContext(), this);
    LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1, -2);
    bottomParams.leftMargin = bottomParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
    addView(this.bottomBar, bottomParams);
    localGifLayout = this.tabView;
    localGifLayout.imageView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
    // The grey background and placeholder show until a GIF is ready.
    localGifLayout.container.showPlaceholder();
    this.bottomBar.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
    this.bottomBar.nameView.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
    this.bottomBar.likeCountView.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
    this.bottomBar.badgeView.setImageDrawable(ThemeUtil.getDrawable("free_gif_comment_banner.png"));
    this.bottomBar.contentView.setTextColor(ThemeManager.getInstance().theme.getColor("default_light"));
    this.bottomBar.divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_20_line"));
    this.bottomBar.separator.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_20_line"));
    this.shareIcon.setImageDrawable(ThemeUtil.getDrawable("gif_share.png"));
    this.downloadIcon.setImageDrawable(ThemeUtil.getDrawable("gif_download.png"));
  }

  /**
   * Refills the card for a new item and puts it back in the static state. Only the pager moves a
   * card to loading, when its page becomes current.
   */
  public final void bind(GifItem paramGifItem)
  {
    this.item = paramGifItem;
    this.coverView.bindText(paramGifItem.title, paramGifItem.author);
    this.tabView.setState(GifContainer.GifState.STATE_STATIC);
    String str1 = FreeFlowHelper.toFreeFlowUrl(paramGifItem.avatar);
    GifListManager.Holder.getInstance().loadGif(str1, new CoverLoadCallback(this));
    // With no hot comment the whole bar is hidden, and none of its views are updated for this
    // item.
    if (StringUtils.isEmpty(paramGifItem.hotComment))
      this.bottomBar.setVisibility(8);
    else
    {
      this.bottomBar.setVisibility(0);
      CommentView localCommentView = this.bottomBar;
      String str2 = paramGifItem.hotCommentAuthor;
      localCommentView.nameView.setText(str2);
      String str3 = paramGifItem.hotComment;
      if (!StringUtils.isEmpty(str3))
      {
        // The comment may carry HTML. It is shown as plain text, with tags removed and entities
        // decoded.
        String str4 = Html.fromHtml(str3).toString();
        localCommentView.contentView.setText(str4);
      }
      // Count and state come from the item, so they match what the like handler stored earlier.
      this.bottomBar.setLikeState(paramGifItem.hotCommentLike, paramGifItem.clickedLike);
      String str5 = FreeFlowHelper.toFreeFlowUrl(paramGifItem.hotCommentAvatar);
      GifListManager.Holder.getInstance().loadGif(str5, new BannerLoadCallback(this));
    }
  }

  /**
   * Handles events from the comment bar. Anything not handled here goes to the parent, with the
   * second message dropped.
   */
  @Override
  public final boolean handleEvent(int paramInt, EventMessage paramEventMessage1, EventMessage paramEventMessage2)
  {
    boolean bool;
    switch (paramInt)
    {
    default:
        bool = false;
        break;
    // A repeat like only shows a tip. A first like sets the flag, adds one to the count and writes
    // both columns for this item. A count of 5 becomes 6 and is stored as "6", with the flag
    // stored as "1".
    case 51: // like click
        if (item.clickedLike)
          TipManager.getInstance().showTip("你已经点过赞了", 0);
        else {
            GifListManager localGifListManager = GifListManager.Holder.getInstance();
            GifItem localGifItem = this.item;
            if (localGifItem != null) {
                localGifItem.clickedLike = true;
                localGifItem.hotCommentLike++;
                ArticleEventType[] arrayOfArticleEventType = new ArticleEventType[2];
                arrayOfArticleEventType[0] = GifOfflineSchema.hotCommentLikeColumn;
                arrayOfArticleEventType[1] = GifOfflineSchema.clickedLikeColumn;
                String[] arrayOfString = new String[2];
                arrayOfString[0] = String.valueOf(localGifItem.hotCommentLike);
                arrayOfString[1] = "1";
                localGifListManager.dataLoader.updateAsync(arrayOfArticleEventType, arrayOfString, localGifItem.itemId);
            }
            this.bottomBar.setLikeState(this.item.hotCommentLike, this.item.clickedLike);
        }
      // Reported on every like tap, including repeats.
      VideoFlowStat.getInstance().reportFreeGifReadClick("2");
      bool = true;
      break;
    }
    if (!bool)
      bool = this.parentListener.handleEvent(paramInt, paramEventMessage1, null);
    return bool;
  }

  @Override
  public final boolean hitTest(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public final int getTabIndex()
  {
    return this.position;
  }

}
