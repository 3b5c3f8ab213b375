/*
 * Shows a loading view with a themed spinner image and text. When clicked, it sends command 292 to
 * the listener supplied through the code-only constructor. Views built from XML have no listener,
 * so their clicks do nothing. The rotation animation field is public for callers to assign, and it
 * is not started here.
 */
package com.uc.videoflow.business.picview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import android.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public class PicViewLoading extends RelativeLayout implements View.OnClickListener {
  private TextView loadingText = null;
  public ImageView loadingImage = null;
  public RotateAnimation loadingAnimation = null;

  /**
   * Private: it is reached only through the constructor that takes a listener, which sets the
   * callback after init has run.
   */
  private PicViewLoading(Context context) {
    super(context);
    init();
  }

  public PicViewLoading(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PicViewLoading(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private EventListener callback;
  public PicViewLoading(Context context, EventListener callback) {
    this(context);
    this.callback = callback;
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.picturemode_loading_view, this, true);
    loadingText = (TextView) findViewById(R.id.picture_mode_loading_text);
    loadingImage = (ImageView) findViewById(R.id.picture_mode_loading_image);
    ResourceStrings resources = ThemeManager.getInstance().resources;
    loadingText.setText(ResourceStrings.getString(R.string.picview_loading_text));
    loadingImage.setBackgroundDrawable(ThemeManager.getInstance().resources.getDrawable("picture_mode_image_loading.png"));
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // 回调，通知外界loading被点击
    if (callback != null) {
      // 292 is the code PicViewWindow.onCommand treats as a show/hide toggle for its bars.
      callback.onCommand(292, null, null);
    }
  }
}
