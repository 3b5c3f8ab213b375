/*
 * Sends event 383 to the header's callback on every click of the header's action button, in skip
 * or confirm mode alike.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.view.View;

final class HeaderSkipListener implements View.OnClickListener {
    final InterestHeader header;

    HeaderSkipListener(InterestHeader interestHeader) {
        this.header = interestHeader;
    }

    @Override
    public final void onClick(View view) {
        this.header.callback.handleEvent(383, null, null);
    }
}
