/*
 * Toolbar container that routes clicks to a listener: a click on the back button becomes
 * onBackClick, and any other clicked view is reported by its id.
 */
package com.uc.videoflow.business.picview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class PicViewToolbar extends FrameLayout implements View.OnClickListener
{
  private ImageView backButton;
  private PicViewToolbar.ToolbarListener listener;

  @Override
  public final void onClick(View view)
  {
    // Clicks are dropped while no listener is set.
    if (this.listener != null)
    {
      if (view == this.backButton)
        this.listener.onBackClick(view);
      else
        this.listener.onToolbarItemClick(view.getId());
    }
  }

  protected PicViewToolbar(Context context)
  {
    super(context);
  }

  public interface ToolbarListener
  {
    void onToolbarItemClick(int id);

    void onBackClick(View view);
  }
}
