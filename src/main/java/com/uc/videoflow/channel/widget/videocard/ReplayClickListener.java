/*
 * Replay button handler: hides the guide view, then sends event 351 with no message to the view's
 * dispatcher.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

final class ReplayClickListener implements android.view.View.OnClickListener {
    final VideoGuideView guideView;

    ReplayClickListener(VideoGuideView view) {
        guideView = view;
    }

    @Override
    public final void onClick(View view) {
        guideView.setShown(false);
        guideView.dispatcher.handleEvent(351, null, null);
    }
}
