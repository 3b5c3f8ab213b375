package com.uc.cloud.dispatch;

import com.uc.usdata.server.UsServerManager;

/** Brings the cloud-dispatched parameters up to date from the parameter servers. */
public final class CdSyncManager {
    private static final CdSyncManager INSTANCE = new CdSyncManager();

    private CdSyncManager() {
    }

    public static CdSyncManager getInstance() {
        return INSTANCE;
    }

    /** Asks every parameter server for its data; force asks for a full update. */
    public void update(boolean force) {
        UsServerManager.getInstance().update(force);
    }
}
