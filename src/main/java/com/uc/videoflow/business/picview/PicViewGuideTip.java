/*
 * Inflates a guide overlay with left and right hint images and fills both from the current theme's
 * drawables when the view is built from XML.
 */
package com.uc.videoflow.business.picview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public class PicViewGuideTip extends RelativeLayout {
  
  public ImageView leftTipImage = null;
  public ImageView rightTipImage = null;

  public PicViewGuideTip(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PicViewGuideTip(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }
  
  /**
   * Runs from both constructors. The layout is attached to this view, so the image lookups must
   * come after inflation or findViewById finds nothing.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.picturemode_guide_tip_view, this, true);
    leftTipImage = (ImageView) findViewById(R.id.picture_mode_left_tip_image);
    rightTipImage = (ImageView) findViewById(R.id.picture_mode_right_tip_image);
    // The images are fetched from the theme manager by file name once, at construction.
    ResourceStrings resources = ThemeManager.getInstance().resources;
    leftTipImage.setImageDrawable(resources.getDrawable("picture_mode_guide_left.png"));
    rightTipImage.setImageDrawable(resources.getDrawable("picture_mode_guide_right.png"));
  }
}
