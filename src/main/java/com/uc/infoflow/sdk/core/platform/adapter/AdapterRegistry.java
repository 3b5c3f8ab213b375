package com.uc.infoflow.sdk.core.platform.adapter;

import com.uc.videoflow.sdk.InfoFlowAdapter;
import com.uc.videoflow.sdk.InfoFlowSdk;

/**
 * Finds the host adapter that the start task put into the SDK configuration.
 */
public final class AdapterRegistry {
    private static final AdapterRegistry INSTANCE = new AdapterRegistry();
    private final InfoFlowAdapter fallback = new InfoFlowAdapter();

    private AdapterRegistry() {
    }

    public static AdapterRegistry getInstance() {
        return INSTANCE;
    }

    public InfoFlowAdapter getAdapter() {
        InfoFlowAdapter adapter = InfoFlowSdk.Holder.getInstance().config.adapter;
        return adapter != null ? adapter : fallback;
    }
}
