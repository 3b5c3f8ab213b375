package com.uc.videoflow.base.stat;

/**
 * Counters of the current feed session.
 */
public final class InfoFlowStats {
    private InfoFlowStats() {
    }

    public static final class Counters {
        /** Feed loads in this session. */
        public int loadCount;
    }

    public static final class Session {
        private static final Session INSTANCE = new Session();
        public final Counters counters = new Counters();

        private Session() {
        }

        public static Session getInstance() {
            return INSTANCE;
        }
    }
}
