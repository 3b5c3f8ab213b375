/*
 * Handles the confirm button of the mobile-traffic tip built in TrafficWindow.onTierReached. It
 * opens the free-traffic page through the window, reports stat action "2" and dismisses the tip.
 */
package com.uc.videoflow.business.traffic;

import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.base.stat.FlowPackageStat;

final class ConfirmClickListener implements View.OnClickListener {
  final TrafficWindow owner;

  ConfirmClickListener(TrafficWindow window) {
    owner = window;
  }

  @Override
  public final void onClick(View view) {
    owner.sendMessage(MessageIds.OPEN_FREE_TRAFFIC_PAGE);
    FlowPackageStat.reportToastAction("2");
    TipManager.getInstance().dismissTip();
  }
}
