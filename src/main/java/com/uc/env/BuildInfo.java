package com.uc.env;

import com.uc.videoflow.ConfigLoader;

/** Facts about this build. */
public final class BuildInfo {
    /** The numeric build type from the build config ("btype"); 0 when it is not a number. */
    public static int buildType = readBuildType();

    private BuildInfo() {
    }

    private static int readBuildType() {
        try {
            String value = ConfigLoader.getInstance().getString("btype");
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
