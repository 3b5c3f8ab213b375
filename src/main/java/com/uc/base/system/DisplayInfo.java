package com.uc.base.system;

/** {@link SystemInfo} under the name ChannelView uses. */
public final class DisplayInfo extends SystemInfo {
    private DisplayInfo() {
    }

}
