/*
 * Passes every touch on the host's list back into the list's own touch handling. It clears the
 * host's touching flag at the start of each gesture so item taps are not ignored.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {

    final WeMediaHomeView host;

    ListTouchListener(WeMediaHomeView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                host.isTouching = false;
                break;
            default:
                break;
        }
        // Returning the list's own result reports the event as consumed whenever the list handled
        // it.
        return host.listView.onTouchEvent(event);
    }
}
