package com.uc.base.util.device;

/** {@link DeviceInfo} under the name CommentWindow uses: the same size fields. */
public final class DeviceUtils extends DeviceInfo {
    private DeviceUtils() {
    }

}
