package com.uc.sdk.core.common.callback;

import java.util.List;

/**
 * Gets a loaded list, or the failure, on the main thread.
 */
public interface ListCallback {
    void onSuccess(List list);

    void onFailure();
}
