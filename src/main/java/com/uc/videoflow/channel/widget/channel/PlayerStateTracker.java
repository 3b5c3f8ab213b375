/*
 * A single shared listener that registers for player-change events when created and keeps the
 * MediaPlayerHost carried by the latest one; autoPlay and isPrepared are public flags not written
 * here.
 */
package com.uc.videoflow.channel.widget.channel;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.MediaPlayerHost;

public final class PlayerStateTracker implements UiListener {

    public boolean autoPlay   = true;
    public MediaPlayerHost mediaPlayer;
    public boolean         isPrepared;

    private PlayerStateTracker() {
        EventDispatcher.getDispatcher().register(this, FrameworkConstants.EVENT_PLAYER_CHANGED);
    }
    public static final class InstanceHolder {
        /**
         * Built the first time InstanceHolder is initialised, which the JVM does lazily and once,
         * so registration happens on first use.
         */
        private static PlayerStateTracker instance = new PlayerStateTracker();

        public static PlayerStateTracker getInstance() {
            return instance;
        }
    }

    public static PlayerStateTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public final void onNotify(DispatchEvent dispatchEvent) {
        // Other ids are ignored; null data clears mediaPlayer.
        if (dispatchEvent.id == FrameworkConstants.EVENT_PLAYER_CHANGED) {
            mediaPlayer = (MediaPlayerHost)dispatchEvent.data;
        }
    }
}
