package com.uc.base.util.device;

/** The CPU architecture name, e.g. "armv7l", "aarch64", "x86_64". */
public final class CpuUtils {
    private CpuUtils() {
    }

    public static String getCpuArch() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }
}
