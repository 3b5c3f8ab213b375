/*
 * Seek bar styled from theme resources. refreshTheme builds a three-layer progress drawable and
 * picks a thumb that matches the enabled flag. setEnabled swaps the thumb between a state-aware
 * normal thumb and a disabled image. The enabled field mirrors the last setEnabled value so
 * refreshTheme can pick the right thumb, and createThumb builds a new state drawable on every
 * call.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeStateDrawable;

public final class ProgressSeekBar extends SeekBar {
   private ThemeStateDrawable thumb;
   private Drawable disabledThumbCache;
   private boolean tracking = false;
   private boolean enabled = true;

   public ProgressSeekBar(Context context) {
      super(context);
   }

   @Override
   public final void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      this.enabled = enabled;
      if(enabled) {
         this.setThumb(this.createThumb());
      } else {
         this.setThumb(this.createDisabledThumb());
      }

      // setThumb resets the offset to half the thumb width, so the offset is set to 0 after each
      // swap to keep the thumb inside the track.
      this.setThumbOffset(0);
   }

   public final void refreshTheme() {
      ResourceStrings resources = ThemeManager.getInstance().resources;
      Drawable background = resources.getDrawable("player_seekbar_background.9.png");
      Drawable secondary = resources.getDrawable("player_seekbar_secondary.9.png");
      Drawable progress = resources.getDrawable("player_seekbar_progress.9.png");
      LayerDrawable layers;
      // If any of the three images is missing, the progress drawable is set to null.
      if(secondary != null && progress != null && background != null) {
         // Gravity 19 (LEFT|CENTER_VERTICAL) with orientation 1 (HORIZONTAL) clips from the left,
         // so each layer grows rightwards as its level rises.
         ClipDrawable secondaryClip = new ClipDrawable(secondary, 19, 1);
         ClipDrawable progressClip = new ClipDrawable(progress, 19, 1);
         layers = new LayerDrawable(new Drawable[]{background, secondaryClip, progressClip});
         // These ids tell SeekBar which layers to clip for progress and for secondary progress.
         layers.setId(0, android.R.id.background);
         layers.setId(1, android.R.id.secondaryProgress);
         layers.setId(2, android.R.id.progress);
      } else {
         layers = null;
      }

      this.setProgressDrawable(layers);
      // The thumb is recreated so it also picks up the new theme's images.
      if(this.enabled) {
         this.setThumb(this.createThumb());
      } else {
         this.setThumb(this.createDisabledThumb());
      }

   }

   private Drawable createThumb() {
      ResourceStrings resources = ThemeManager.getInstance().resources;
      this.thumb = new ThemeStateDrawable();
      Drawable normal = resources.getBitmapDrawable("icon_video_thumb.png");
      // Both entries load the same image, so pressed, selected and checked look the same as the
      // default.
      Drawable active = resources.getBitmapDrawable("icon_video_thumb.png");
      int[] selectedState = new int[]{android.R.attr.state_selected};
      int[] checkedState = new int[]{android.R.attr.state_checked};
      int[] pressedState = new int[]{android.R.attr.state_pressed};
      int[] defaultState = new int[0];
      // Copies the normal bitmap's colour filter onto the whole state drawable, so any tint on
      // that image also applies to the thumb.
      this.thumb.setColorFilter(((BitmapDrawable)normal).getPaint().getColorFilter());
      this.thumb.addState(selectedState, active);
      this.thumb.addState(checkedState, active);
      this.thumb.addState(pressedState, active);
      // The empty state set comes after the specific ones, as the fallback entry.
      this.thumb.addState(defaultState, normal);
      return this.thumb;
   }

   private Drawable createDisabledThumb() {
      this.disabledThumbCache = ThemeManager.getInstance().resources.getDrawable("thumb_disabled.png");
      return this.disabledThumbCache;
   }
}
