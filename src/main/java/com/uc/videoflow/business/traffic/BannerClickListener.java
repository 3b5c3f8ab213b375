/*
 * Click listener bound to a TrafficBannerView; its onClick reads the banner's TAG constant.
 */
package com.uc.videoflow.business.traffic;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
  final TrafficBannerView banner;

  BannerClickListener(TrafficBannerView view) {
    banner = view;
  }

  @Override
  public final void onClick(View view) {
    String tag = TrafficBannerView.TAG;
  }
}
