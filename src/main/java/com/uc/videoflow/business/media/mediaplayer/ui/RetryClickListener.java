/*
 * Forwards a tap on the error tips button to the ErrorTipsView's listener as event 10016.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ErrorTipsView host;

    RetryClickListener(ErrorTipsView errorTipsView) {
        host = errorTipsView;
    }

    @Override
    public final void onClick(View v) {
        host.listener.onEvent(10016, null, null);
    }
}
