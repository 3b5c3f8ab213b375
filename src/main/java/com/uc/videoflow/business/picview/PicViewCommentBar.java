/*
 * Renders a rounded, theme-colored bar holding a single hint label, built in two phases:
 * initContent creates and styles the label and background, then layoutContent attaches the label.
 * onThemeChange reapplies the theme colors. The label must exist before layoutContent runs, or
 * nothing is added.
 */
package com.uc.videoflow.business.picview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.webcontent.webwindow.ToolbarItemView;

public final class PicViewCommentBar extends ToolbarItemView
{
  /**
   * Created in initContent and null until then, which is why layoutContent checks it.
   */
  private TextView commentView;

  public PicViewCommentBar(Context context)
  {
    super(context);
  }

  @Override
  protected final void initContent()
  {
    // The background is a new round-rect drawable whose corner radius comes from a dimension
    // resource and whose fill is the current theme's light gray; onThemeChange rebuilds it the
    // same way.
    setBackgroundDrawable(DrawableUtils.createRoundRectDrawable((int)ThemeUtil.getDimensionSize(R.dimen.picviewer_toolbar_comment_corner), ThemeManager.getInstance().currentTheme.getColor("default_10_gray")));
    this.commentView = new TextView(getContext());
    this.commentView.setText(ThemeUtil.getStringById(R.string.infoflow_toolbar_comment));
    this.commentView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_50_gray"));
    this.commentView.setGravity(19);
    // Unit 0 means the size is in raw pixels, matching the pixel value read from the dimension
    // resource.
    this.commentView.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_item_comment_textsize));
  }

  @Override
  protected final void layoutContent()
  {
    // Needs both the container from the base class and the label from initContent; if either is
    // missing, the bar stays empty.
    if ((this.itemContainer != null) && (this.commentView != null))
    {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
      layoutParams.addRule(15);
      layoutParams.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_item_comment_edittextpadding);
      addView(this.commentView, layoutParams);
    }
  }

  @Override
  public final void onThemeChange()
  {
    super.onThemeChange();
    // A theme switch only recolors the label and rebuilds the background; the text and size are
    // kept.
    this.commentView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_50_gray"));
    setBackgroundDrawable(DrawableUtils.createRoundRectDrawable((int)ThemeUtil.getDimensionSize(R.dimen.picviewer_toolbar_comment_corner), ThemeManager.getInstance().currentTheme.getColor("default_10_gray")));
  }
}
