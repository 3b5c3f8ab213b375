/*
 * Engine constant names are what PlayerUtils parses from the stored setting, so renaming one
 * breaks saved values.
 */
package com.uc.videoflow.business.media.player;

public final class PlayerKind {
    public enum Engine {
        UNKNOWN,
        SYSTEM,
        VITAMIO,
        SYSTEM_UC,
        APOLLO,
        SYSTEM_MULTI_THREAD,
    }
}
