package com.uc.base.system;

/** {@link SystemInfo} under the name ChannelWindow uses. */
public final class StatusBarHelper extends SystemInfo {
    private StatusBarHelper() {
    }

}
