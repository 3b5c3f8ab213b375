/*
 * Click handler that TrafficIntroView attaches to its telecom button; it keeps a reference to that
 * view.
 */
package com.uc.videoflow.business.traffic;

import android.view.View;

final class TelecomClickListener implements View.OnClickListener {
    final TrafficIntroView owner;

    TelecomClickListener(TrafficIntroView trafficIntroView) {
        this.owner = trafficIntroView;
    }

    @Override
    public final void onClick(View view) {
    }
}
