/*
 * Click listener that sends OPEN_FREE_TRAFFIC_PAGE through the framework singleton and does not
 * consult its stored banner. TrafficBannerView installs it as its click listener.
 */
package com.uc.videoflow.business.traffic;

import android.view.View;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;

final class BannerOpenListener implements View.OnClickListener {
  final TrafficBannerView banner;

  BannerOpenListener(TrafficBannerView view) {
    banner = view;
  }

  @Override
  public final void onClick(View view) {
    FrameworkManager.getInstance().sendMessage(MessageIds.OPEN_FREE_TRAFFIC_PAGE);
  }
}
