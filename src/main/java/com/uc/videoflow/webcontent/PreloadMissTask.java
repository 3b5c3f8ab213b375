package com.uc.videoflow.webcontent;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Reports that an opened article was not in the preload cache and loads from the network.
 */
final class PreloadMissTask implements Runnable {
    private final InfoFlowWebViewController.PageClient client;
    private final boolean isMainFrame;

    PreloadMissTask(InfoFlowWebViewController.PageClient client, boolean isMainFrame) {
        this.client = client;
        this.isMainFrame = isMainFrame;
    }

    @Override
    public final void run() {
        StatReporter.report("infoflowdev", new StatEvent().put("ev_ct", "preload").put("ev_ac", "miss")
                .put("main", isMainFrame ? "1" : "0"));
    }
}
