/*
 * Single shared holder of the last video tab click time, loaded once from the default preference
 * store when the class initializes.
 */
package com.uc.videoflow.business.guide;

import com.uc.base.util.temp.PrefsUtil;

public final class VideoTabClickTime {
    private static final VideoTabClickTime sInstance = new VideoTabClickTime();

    public long lastClickTime = PrefsUtil.getLongFromDefaultStore("sp_key_click_video_tab_last_time");

    public static VideoTabClickTime getInstance() {
        return sInstance;
    }

    private VideoTabClickTime() {
    }
}
