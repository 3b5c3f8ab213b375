/*
 * Builds the launch ad slot key once, when the class loads, by passing the launch type name to
 * AdConfigRegistry.
 */
package com.uc.videoflow.business.ad.advertise;

import com.uc.videoflow.business.ad.content.AdTypeInfo;
import com.uc.videoflow.business.ad.AdConfigRegistry;

public final class AdSlotConstants {

    private static String launchKey = "launch";

    // 启动广告
    public static String launchSlot = AdConfigRegistry.Holder.INSTANCE.buildKey(new AdTypeInfo(launchKey));
}
