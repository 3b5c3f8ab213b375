/*
 * Reports a level change to host.listener as event 10031. The two levels passed to bind are sent
 * under keys 14 and 15, and the pooled params are recycled once onEvent returns.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Binder;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Level;

final class StateChangeListener implements Binder {
    final VideoPlayerView host;

    StateChangeListener(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final void bind(Class cls, Level level, Level level2) {
        EventParams params = EventParams.obtain().put(14, level).put(15, level2);
        host.listener.onEvent(10031, params, null);
        params.recycle();
    }
}
