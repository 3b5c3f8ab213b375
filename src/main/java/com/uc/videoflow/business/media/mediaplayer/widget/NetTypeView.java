/*
 * Image view that shows one of three themed icons for the current network type. setNetType records
 * the type and loads the matching drawable. refreshTheme reloads the drawable for the stored type,
 * so a theme change picks up the new artwork.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;

public final class NetTypeView extends ImageView {
   private int netType = NetType.WIFI;

   public NetTypeView(Context context) {
      super(context);
      this.setNetType(NetType.WIFI);
   }

   public final void setNetType(int netType) {
      this.netType = netType;
      Drawable drawable = null;
      ResourceStrings resources = ThemeManager.getInstance().resources;
      switch (netType) {
         case NetType.WIFI:
            drawable = resources.getDrawable("video_net_type_wifi.png");
            break;
         case NetType.MOBILE:
            drawable = resources.getDrawable("video_net_type_mobile.png");
            break;
         case NetType.LOCAL:
            drawable = resources.getDrawable("video_net_type_local.png");
            break;
         // An unknown type is still stored, but it clears the image because drawable stays null.
         default:
            break;
      }

      this.setImageDrawable(drawable);
   }

   public final void refreshTheme() {
      this.setNetType(this.netType);
   }

   // Network type constants accepted by setNetType.
   public static final class NetType {
      public static final int WIFI = 1;
      public static final int MOBILE = 2;
      public static final int LOCAL = 3;
      private static final int[] VALUES = new int[]{WIFI, MOBILE, LOCAL};

      protected NetType() {
      }

      /**
       * Returns a copy, so callers cannot change the shared array.
       */
      public static int[] values() {
         return VALUES.clone();
      }
   }
}
