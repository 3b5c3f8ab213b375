/*
 * Click handler that TrafficIntroView attaches to its unicom button, holding a reference to that
 * view.
 */
package com.uc.videoflow.business.traffic;

import android.view.View;

final class UnicomClickListener implements View.OnClickListener {
    final TrafficIntroView owner;

    UnicomClickListener(TrafficIntroView trafficIntroView) {
        this.owner = trafficIntroView;
    }

    @Override
    public final void onClick(View view) {
    }
}
