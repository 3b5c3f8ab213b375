package com.uc.base.push;

/** Another name of {@link PushStats}; report(channelId, stage) is the same funnel stat. */
public final class PushReporter extends PushStats {
    private PushReporter() {
    }
}
