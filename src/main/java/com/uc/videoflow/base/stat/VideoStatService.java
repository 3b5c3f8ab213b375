package com.uc.videoflow.base.stat;

/**
 * The app's side of the stats SDK.
 */
public final class VideoStatService {
    private VideoStatService() {
    }

    /** Handed to the stats SDK at process start (WaConfig.init). */
    public static final class Adapter {
        public Adapter() {
        }
    }
}
