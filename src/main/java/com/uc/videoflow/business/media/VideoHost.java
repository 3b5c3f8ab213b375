package com.uc.videoflow.business.media;

import android.view.View;

/** A host (a channel list) that places the player view at a list position for a channel. */
public interface VideoHost {
    void addVideoView(long channelId, View view, int index);
}
