package com.uc.base.util.device;

/** {@link DeviceInfo} under the name the chat panel uses: the same size fields. */
public final class SystemHelper extends DeviceInfo {
    private SystemHelper() {
    }

}
