/*
 * Builds a horizontal row holding an image followed by a bold, single-line, centred label. Callers
 * reach the two children through the package-visible icon and text fields, and setIcon only swaps
 * the image drawable.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.videoflow.business.media.mediaplayer.widget.MinWidthTextView;

public final class IconTextView extends LinearLayout {
   ImageView icon;
   private Context mContext;
   MinWidthTextView text;

   public IconTextView(Context context) {
      super(context);
      this.mContext = context;
      this.icon = new ImageView(this.mContext);
      this.text = new MinWidthTextView(this.mContext);
      // Style 1 is Typeface.BOLD.
      this.text.setTypeface(Typeface.defaultFromStyle(1));
      this.addView(this.icon);
      this.addView(this.text);
   }

   public final void setIcon(Drawable drawable) {
      this.icon.setImageDrawable(drawable);
   }
}
