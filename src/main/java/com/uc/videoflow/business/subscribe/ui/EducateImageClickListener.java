/*
 * Routes a click on WemediaEducateView's image to that view's listener as event 59, matching the
 * button, so either tap has the same effect.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.view.View;

final class EducateImageClickListener implements View.OnClickListener {
    final WemediaEducateView educateView;

    EducateImageClickListener(WemediaEducateView wemediaEducateView) {
        educateView = wemediaEducateView;
    }

    @Override
    public final void onClick(View view) {
        educateView.listener.handleEvent(59, null, null);
    }
}
