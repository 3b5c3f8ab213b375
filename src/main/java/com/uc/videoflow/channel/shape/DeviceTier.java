/*
 * Sorts the device once into low, mid or high tier from memory, screen width, CPU frequency and
 * core count, caches the tier statically, and reports only whether it is low tier.
 */
package com.uc.videoflow.channel.shape;

import com.uc.base.util.device.ScreenInfo;

public final class DeviceTier {
    /**
     * -1 means not yet computed; after the first call the tier stays fixed for the process.
     */
    private static int tier = -1;

    private static final int TIER_LOW = 1;
    private static final int TIER_MID = 2;
    private static final int TIER_HIGH = 3;

    public static boolean isLowEndDevice() {
        if (tier == -1) {
            if (ScreenInfo.getTotalMemory() < 1024 * 1024) {
                tier = TIER_LOW;
            } else if (ScreenInfo.screenWidth >= 1080 && ScreenInfo.getCpuFrequency() < 1500 * 1000 && ScreenInfo.getTotalMemory() < 2048 * 1024) {
                tier = TIER_LOW;
            } else if (ScreenInfo.getTotalMemory() < 2048 * 1024 || ScreenInfo.getCpuFrequency() <= 1500 * 1000 || ScreenInfo.getCpuCoreCount() < 4) {
                tier = TIER_MID;
            } else {
                tier = TIER_HIGH;
            }
        }
        return tier <= TIER_LOW;
    }
}
