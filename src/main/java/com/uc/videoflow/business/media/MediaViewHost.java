/*
 * Callbacks that VideoPlayManager uses to hand a player view to a host and take it back.
 */
package com.uc.videoflow.business.media;

import android.view.View;

public interface MediaViewHost {
    void attachView(View v);

    void detachView();

    boolean isAttached();

    void onRelease();


}
