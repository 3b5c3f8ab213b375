package com.uc.base.system;

/** {@link SystemInfo} under the name the title bars use. */
public final class StatusBarUtil extends SystemInfo {
    private StatusBarUtil() {
    }

}
