/*
 * Builds the channel header: a weighted ChannelStrip of tabs on the left and a fixed-width add
 * button on the right. The button holds a manager icon and a hidden update-tip dot. Most tab
 * operations pass straight to the strip, whose fade listener is the add button. A click on the
 * icon or the button raises event 201 through the callback. handleEvent consumes event 222 to
 * rotate the icon and forwards every other event to the same callback.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.WindowHost;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.base.TabItemView;
import com.uc.videoflow.channel.widget.channel.tabs.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

public class ChannelBar
  extends LinearLayout
  implements View.OnClickListener, WindowHost.Client, EventListener
{
  private ImageView addIcon;
  public AddButton addButton;
  protected EventListener callback;
  private float lastRotation = 0.0F;
  protected ChannelStrip tabStrip;
  public ImageView updateTip;
  
  public ChannelBar(Context context, List channels, int currentTab, EventListener callback)
  {
    super(context);
    this.callback = callback;
    // 0 is LinearLayout.HORIZONTAL.
    setOrientation(0);
    // The strip must exist before buildAddButton, which sets its fadeListener, and refreshIcons
    // needs the icon views, so this order is required.
    initTabStrip(context, channels, currentTab);
    buildAddButton();
    refreshIcons();
  }
  
  protected void initTabStrip(Context context, List list, int pos) {
    tabStrip = new ChannelStrip(context, list, this);
    tabStrip.setCurrentTab(pos);
    // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; weight 1 gives the strip whatever width the add
    // button leaves.
    LayoutParams layoutParams = new LayoutParams(-2, -1);
    layoutParams.weight = 1.0F;
    addView(tabStrip, layoutParams);
  }
  
  public void buildAddButton() {
    this.addButton = new AddButton(getContext());
    int iconSize = (int)ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_add_size);
    LayoutParams buttonParams = new LayoutParams(iconSize, -1);
    // 17 is Gravity.CENTER.
    buttonParams.gravity = 17;
    this.addIcon = new ImageView(getContext());
    // Id 1 lets the tip dot below position itself against this icon.
    this.addIcon.setId(1);
    this.addIcon.setOnClickListener(this);
    this.addButton.setOnClickListener(this);
    this.tabStrip.fadeListener = this.addButton;
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    // 13 is CENTER_IN_PARENT.
    iconParams.addRule(13);
    this.addButton.addView(this.addIcon, iconParams);

    // tip dot anchored to the top right corner of the add icon
    this.updateTip = new ImageView(getContext());
    int tipSize = (int)ThemeUtil.getDimensionSize(R.dimen.iflow_channellist_title_add_tip_view_size);
    RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(tipSize, tipSize);
    // 6 and 7 are ALIGN_TOP and ALIGN_RIGHT relative to id 1; the margins then move the dot one
    // tip size down and one tip size left of that corner.
    tipParams.addRule(6, 1);
    tipParams.addRule(7, 1);
    tipParams.rightMargin = tipSize;
    tipParams.topMargin = tipSize;
    // 4 is INVISIBLE: the dot keeps its layout space but is not drawn until it is made visible.
    this.updateTip.setVisibility(4);
    this.addButton.addView(this.updateTip, tipParams);
    
    addView(this.addButton, buttonParams);
  }
  
  /**
   * Returns each tab's bounds in window coordinates, in child order, and asserts that every strip
   * child is a TabItemView. Example: a tab at window position (40, 120) sized 80x30 yields
   * Rect(40, 120, 120, 150).
   */
  public final List getChildRects() {
    ArrayList rectList = new ArrayList();
    int cnt = this.tabStrip.getChildCount();
    for (int i = 0; i < cnt; i++) {
      View tabView = this.tabStrip.getChildAt(i);
      UCAssert.mustOk(tabView instanceof TabItemView);
      int[] location = new int[2];
      tabView.getLocationInWindow(location);
      Rect rect = new Rect(location[0], location[1], location[0] + tabView.getWidth(), location[1] + tabView.getHeight());
      rectList.add(rect);
    }
    return rectList;
  }
  
  public final int getItemCount() {
    return this.tabStrip.getChildCount();
  }
  
  public final void setChannels(List channels, int pos) {
    this.tabStrip.setChannels(channels, pos);
  }
  
  /**
   * The null checks cover calls made before buildAddButton has run; the cast assumes the theme
   * icon is a BitmapDrawable.
   */
  public void refreshIcons() {
    this.tabStrip.refreshTheme();
    if (this.addIcon != null) {
      this.addIcon.setBackgroundColor(0);
      Drawable mgrIcon = ThemeUtil.getDrawable("channel_manager_icon.png");
      if (mgrIcon != null)
        ThemeUtil.setImageWithFilter(this.addIcon, (BitmapDrawable)mgrIcon);
    }
    if (this.updateTip != null) {
      this.updateTip.setImageDrawable(ThemeUtil.getDrawable("update_tip.png"));
    }
  }
  
  public final void reset() {
    this.tabStrip.reset();
  }
  
  public final void setSelection(int pos) {
    this.tabStrip.setSelection(pos);
  }
  
  /**
   * Returns null instead of throwing when the strip rejects the index.
   */
  public final View getTabView(int pos) {
    ChannelStrip strip = tabStrip;
    if (strip.isValidIndex(pos))
      return strip.getChildAt(pos);
    else
      return null;
  }
  
  public final void setCurrentTab(int pos) {
    this.tabStrip.setCurrentTab(pos);
  }
  
  public final void updateTabOffset(int pos, int posOffset) {
    this.tabStrip.updateTabOffset(pos, posOffset);
  }
  
  public final void updateTabWidth(int pos, int offset) {
    this.tabStrip.updateTabWidth(pos, offset);
  }
  
  public final int getCurrentTab() {
    return this.tabStrip.currentIndex;
  }
  
  public void onClick(View v) {
    // Both views share this listener, so a click on either raises the same event.
    if ((v == this.addIcon) || (v == this.addButton)) {
      this.callback.handleEvent(201, null, null);
    }
  }
  
  public final void setTabVisible(int pos, boolean visible) {
    this.tabStrip.setTabVisible(pos, visible);
  }
  
  @Override
  public final boolean isBlocking() {
    return false;
  }
  
  @Override
  public final boolean handleEvent(int id, EventMessage args, EventMessage result) {
    boolean handled = false;
    switch (id) {
    case 222:
    	{
        // rotate the add icon by the reported progress
        float angle = ((Float)args.get(EventKeys.ROTATION_PROGRESS)).floatValue();
        // Skips the rotation until the icon has been laid out, and when the progress repeats the
        // last value. Example: progress 0.5 gives -round(190) = -190 degrees; progress 1 gives
        // -380.
        if (this.addIcon != null && this.addIcon.getWidth() > 0 && angle != this.lastRotation) {
          int rotatDegree = -Math.round(380.0F * angle);
          this.addIcon.setRotation(rotatDegree);
          this.lastRotation = angle;
        } 
        handled = true;
    	}
    	break;
    }
    // Event 222 is reported as handled and is never forwarded, because the short-circuit skips the
    // callback; any other id goes to the callback.
    return  handled || this.callback.handleEvent(id, args, result);
  }
  
  public static int getBarHeight() {
    return (int)ThemeUtil.getDimensionSize(R.dimen.channel_bar_height);
  }
  
  public static int getDefaultGrey() {
    return ThemeManager.getInstance().theme.getColor("default_light_grey");
  }

  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Gives the strip this bar's measured width on the first layout where the strip's value is
    // still 0; later layouts leave it unchanged.
    if (tabStrip.parentWidth == 0)
      tabStrip.parentWidth = getMeasuredWidth();
  }

  /**
   * Add-button container that paints a ChannelTitleFade behind its children when the theme type is
   * 2 and showAnimation is set; the drawer is created on the first such draw and then reused.
   */
  public final class AddButton extends RelativeLayout implements ChannelTitleFade.FadeListener {
    private ChannelTitleFade drawer;
    private boolean showAnimation;
    
    public AddButton(Context context) {
      super(context);
    }
    
    protected final void dispatchDraw(Canvas canvas) {
      if ((ThemeManager.getInstance().theme.themeType == 2) && (this.showAnimation)) {
        if (this.drawer == null) {
          this.drawer = new ChannelTitleFade(this);
          this.drawer.mType = 2;
          this.drawer.offsetX = ChannelBar.getDefaultGrey();
        }
        this.drawer.drawFade(canvas, getWidth(), getHeight());
      }
      super.dispatchDraw(canvas);
    }
    
    /**
     * Any fade change turns the fade drawing off; the argument is not read.
     */
    public final void onFadeChanged(boolean isFading) {
      this.showAnimation = false;
    }
  }
}
