package com.uc.base.system;

import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;

/**
 * {@link NetworkState} under the name the ad, image and player code use, plus the playback state
 * they check: auto play switched on and a video in play, as PlayerStateTracker keeps them.
 */
public final class ChatSection extends NetworkState {
    /** Thumbnails are used for feed images. */
    private static final boolean THUMBNAILS_ENABLED = true;

    private ChatSection() {
    }

    /** 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 other mobile. */
    public static int getNetworkType() {
        String name = getNetworkTypeName();
        if ("wifi".equals(name)) {
            return 1;
        } else if ("2g".equals(name)) {
            return 2;
        } else if ("3g".equals(name)) {
            return 3;
        } else if ("4g".equals(name)) {
            return 4;
        } else if ("mobile".equals(name)) {
            return 5;
        }
        return 0;
    }

    public static boolean isAutoPlay() {
        return PlayerStateTracker.getInstance().autoPlay;
    }

    /** A player is attached, i.e. a video is in play. */
    public static boolean isInPlay() {
        return PlayerStateTracker.getInstance().mediaPlayer != null;
    }

    public static boolean isFeatureEnabled() {
        return THUMBNAILS_ENABLED;
    }
}
