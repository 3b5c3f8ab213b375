package com.uc.base.util.device;

/** {@link DeviceInfo} under the name the list and video widgets use: the same size fields. */
public final class ScreenUtil extends DeviceInfo {
    private ScreenUtil() {
    }

}
