/*
 * Callback for a click on a video item, given its id, a view and an int.
 */
package com.uc.videoflow.business.media;

import android.view.View;

public interface VideoClickListener {

    void onVideoClick(long id, View videoInfo, int i);
}
