package com.uc.base.util.display;

import com.uc.base.util.device.DeviceInfo;

/** {@link DeviceInfo} under the name PushController and GestureHandler use: the same size fields. */
public final class DisplayInfo extends DeviceInfo {
    private DisplayInfo() {
    }

}
