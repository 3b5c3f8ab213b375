/*
 * Builds one page of the comment pager from top to bottom: a cover row with title and author, a
 * 16:9 GIF area, a row with share and download icons, and a bottom bar that shows the item's hot
 * comment. bind attaches a GifItem and starts async image loads, and their callbacks write the
 * images back into this card's views. The pager later drives the GIF area's state and mediaUrl.
 * Like taps arrive in handleEvent, which updates the item, saves the new count and refreshes the
 * bar. All other events go to the parent listener.
 */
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

public final class CommentCard extends LinearLayout
  implements TabPager.TabItem, EventListener
{
  private static final int barHeight = ThemeUtil.dipToPixel(80.0F);
  private static final int coverHeight = ThemeUtil.dipToPixel(85.0F);
  private static final int iconSize = ThemeUtil.dipToPixel(32.0F);
  private static final int screenWidth = DeviceInfo.getScreenWidth();
  /**
   * Height of a 16:9 frame at full screen width, truncated to an int. A 1080-pixel-wide screen
   * gives 1080 * 0.5625 = 607.5, which is stored as 607.
   */
  private static final int videoHeight = (int)(screenWidth * 0.5625F);

  /**
   * The item most recently bound. It is null until bind runs, and the click listeners and load
   * callbacks read it.
   */
  GifItem item;
  /**
   * URL of the GIF this card is asked to play. The pager sets it when the card becomes current and
   * clears it to an empty string otherwise. VideoUrlCallback only plays a result that matches it.
   */
  String mediaUrl;
  /**
   * Page index fixed at construction. getTabIndex returns it, and the pager compares it with the
   * new page number to pick the card that plays.
   */
  int position;

  private LinearLayout actionLayout;
  CommentView bottomBar;
  GifCardView coverView;
  private ImageView downloadIcon;
  EventListener parentListener;
  private ImageView shareIcon;
  GifLayout tabView;

  public CommentCard(Context context, int position, EventListener parentListener)
  {
    super(context);
    this.position = position;
    this.parentListener = parentListener;
    // 1 is vertical, so the cover, GIF area, action row and bottom bar stack in the order they are
    // added below.
    setOrientation(1);
    this.coverView = new GifCardView(getContext(), true);
    this.coverView.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0);
    addView(this.coverView, screenWidth, coverHeight);
    this.tabView = new GifLayout(getContext(), this);
    GifLayout gifLayout = this.tabView;
    int width = screenWidth;
    int height = videoHeight;
    // The GIF container gets the same size as the slot the layout is added with, so the frame
    // fills its slot exactly.
    gifLayout.container.setSize(width, height);
    addView(this.tabView, screenWidth, videoHeight);
    this.actionLayout = new LinearLayout(getContext());
    // 0 is horizontal, so share and download sit side by side. The row wraps its content, and
    // gravity 5 (right) pins it to the right edge.
    this.actionLayout.setOrientation(0);
    LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-2, -2);
    actionParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
    actionParams.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
    actionParams.gravity = 5;
    addView(this.actionLayout, actionParams);
    this.shareIcon = new ImageView(getContext());
    this.shareIcon.setOnClickListener(new ShareClickListener(this));
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
    iconParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
    this.actionLayout.addView(this.shareIcon, iconParams);
    this.downloadIcon = new ImageView(getContext());
    this.downloadIcon.setOnClickListener(new DownloadClickListener(this));
    this.actionLayout.addView(this.downloadIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
    this.bottomBar = new CommentView(getContext(), this);
    // The bottom bar matches the parent's width (-1) and wraps its height (-2), with equal margins
    // on the left and right.
    LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1, -2);
    bottomParams.leftMargin = bottomParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
    addView(this.bottomBar, bottomParams);
    gifLayout = this.tabView;
    // Theme colours and icons are applied once here. The GIF area shows a placeholder until bind
    // and paging change its state.
    gifLayout.imageView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
    gifLayout.container.showPlaceholder();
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
   * Stores the item and resets the GIF area to static, so a card that was playing another item
   * stops. The cover avatar is requested on every bind, and its CoverLoadCallback fills the cover
   * view later.
   */
  public final void bind(GifItem item)
  {
    this.item = item;
    this.coverView.bindText(item.title, item.author);
    this.tabView.setState(GifContainer.GifState.STATE_STATIC);
    String avatarUrl = FreeFlowHelper.toFreeFlowUrl(item.avatar);
    GifListManager.Holder.getInstance().loadGif(avatarUrl, new CoverLoadCallback(this));
    // With no hot comment the bar is removed from layout (8 is GONE) and no comment avatar is
    // requested. Otherwise the bar is shown (0 is VISIBLE) and filled in.
    if (StringUtils.isEmpty(item.hotComment))
      this.bottomBar.setVisibility(8);
    else
    {
      this.bottomBar.setVisibility(0);
      CommentView commentView = this.bottomBar;
      String author = item.hotCommentAuthor;
      commentView.nameView.setText(author);
      String comment = item.hotComment;
      if (!StringUtils.isEmpty(comment))
      {
        // The comment text may contain HTML markup, so it is converted to plain text before
        // display.
        String plainComment = Html.fromHtml(comment).toString();
        commentView.contentView.setText(plainComment);
      }
      // The count and the liked flag come from the item, so a like that was saved earlier still
      // shows after the card is rebound.
      this.bottomBar.setLikeState(item.hotCommentLike, item.clickedLike);
      String commentAvatarUrl = FreeFlowHelper.toFreeFlowUrl(item.hotCommentAvatar);
      // The comment avatar arrives later through BannerLoadCallback, which writes it into the
      // bar's avatar view.
      GifListManager.Holder.getInstance().loadGif(commentAvatarUrl, new BannerLoadCallback(this));
    }
  }

  /**
   * Consumes only the like event. Every other id goes to the parent listener with a null result.
   */
  @Override
  public final boolean handleEvent(int id, EventMessage args, EventMessage result)
  {
    boolean handled;
    switch (id)
    {
    default:
        handled = false;
        break;
    case 51: // like click
        // A second tap on an item already liked only shows a tip, so the count goes up at most
        // once per item.
        if (item.clickedLike)
          TipManager.getInstance().showTip("你已经点过赞了", 0);
        else {
            GifListManager gifListManager = GifListManager.Holder.getInstance();
            GifItem gifItem = this.item;
            if (gifItem != null) {
                // The in-memory item is updated first, then both columns are written
                // asynchronously, keyed by itemId. For example, a count of 4 becomes 5 on the
                // item, and "5" and "1" are written to the database.
                gifItem.clickedLike = true;
                gifItem.hotCommentLike++;
                ArticleEventType[] columns = new ArticleEventType[2];
                columns[0] = GifOfflineSchema.hotCommentLikeColumn;
                columns[1] = GifOfflineSchema.clickedLikeColumn;
                String[] values = new String[2];
                values[0] = String.valueOf(gifItem.hotCommentLike);
                values[1] = "1";
                gifListManager.dataLoader.updateAsync(columns, values, gifItem.itemId);
            }
            // Refreshes the bar from the updated item, so the new count and liked state show right
            // away.
            this.bottomBar.setLikeState(this.item.hotCommentLike, this.item.clickedLike);
        }
      // The like path reports "2", while page turns report "0" or "1". The report is sent whether
      // or not the like was new.
      VideoFlowStat.getInstance().reportFreeGifReadClick("2");
      handled = true;
      break;
    }
    if (!handled)
      handled = this.parentListener.handleEvent(id, args, null);
    return handled;
  }

  @Override
  public final boolean hitTest(MotionEvent motionEvent)
  {
    return false;
  }

  @Override
  public final int getTabIndex()
  {
    return this.position;
  }

}
