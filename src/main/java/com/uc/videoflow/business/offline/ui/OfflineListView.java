/*
 * Configures the section list that shows offline entries, with a themed transparent background and
 * divider, a pressed-state selector, no overscroll, and image loading that pauses during flings.
 * Row taps go to ItemClickListener and scroll state goes through ScrollListener to the image
 * loader's pause listener. Both helpers read this view's package-private fields.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.base.util.temp.ViewUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.section.SectionListView;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class OfflineListView extends SectionListView {
   EventListener listener;
   PauseOnScrollListener imageScrollListener;

   public OfflineListView(Context context, EventListener eventListener) {
      super(context);
      this.listener = eventListener;
      this.setCacheColorHint(0);
      // setOverScrollMode exists from API 9 onward; 2 is OVER_SCROLL_NEVER.
      if(Build.VERSION.SDK_INT > 8) {
         this.setOverScrollMode(2);
      }

      // The arguments are pauseOnScroll false and pauseOnFling true, so images keep loading while
      // the user drags but pause during a fling.
      this.imageScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
      this.setEditable(false);
      this.setOnScrollListener(new ScrollListener(this));
      this.setVerticalFadingEdgeEnabled(false);
      // The cache colour hint is first set to 0 and then to the theme's transparent colour; the
      // later call is the one that takes effect.
      this.setCacheColorHint(ThemeManager.getInstance().theme.getColor("transparent"));
      ViewUtil.applyListStyle(this, 0);
      Drawable selector = DrawableUtils.createPressedSelector(0, ThemeManager.getInstance().theme.getColor("default_10_black"));
      this.setSelector(selector);
      ColorDrawable divider = new ColorDrawable(ThemeManager.getInstance().theme.getColor("transparent"));
      this.setDivider(divider);
   }

   /**
    * Replaces the click listener, so the mode lasts until the next call. Editable taps raise event
    * 42 and others raise 22.
    */
   public final void setEditable(boolean editable) {
      this.setOnSectionItemClickListener(new ItemClickListener(this, editable));
   }
}
