package com.uc.videoflow.business.media.common.cache;

/** Remembers whether the user confirmed playing on in the replay/resume dialogs. */
public final class EpisodeCache {
    private static volatile boolean sPlayConfirmed;

    private EpisodeCache() {
    }

    public static void setPlayConfirmed(boolean confirmed) {
        sPlayConfirmed = confirmed;
    }

    public static boolean isPlayConfirmed() {
        return sPlayConfirmed;
    }
}
