/*
 * Notification image sizes in pixels, converted from dp when the class loads.
 */
package com.uc.videoflow.business.notification;

import com.uc.base.util.temp.ThemeUtil;

public final class NotificationSizes {

    public final static int LARGE_WIDTH = ThemeUtil.dipToPixel(86.0F);
    public final static int SMALL_SIZE = ThemeUtil.dipToPixel(64.0F);
}
