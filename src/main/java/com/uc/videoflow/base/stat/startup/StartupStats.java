package com.uc.videoflow.base.stat.startup;

/**
 * Times of the current start, reported as the "start" performance stat when the splash is gone.
 */
public final class StartupStats {
    /** When the process started (the application class was loaded), in ms; 0 if unknown. */
    public long startTime;
    /** From startTime until the splash was dismissed, in ms. */
    public long splashRemoveTime;
    /** The disclaimer dialog was shown during this start. */
    public boolean disclaimerEnabled;
    /** Activation state reported with the start stat. */
    public int appActivation;

    private StartupStats() {
    }

    public static final class Holder {
        public static final StartupStats INSTANCE = new StartupStats();
    }
}
