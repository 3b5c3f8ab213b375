/*
 * Groups player callback interfaces; only SourceCallback declares methods, reporting a selected
 * index and a ready map of sources for a PlayRequest.
 */
package com.uc.videoflow.business.media.mediaplayer;

import java.util.HashMap;

public final class PlayerCallbacks {
    public interface ErrorCallback {
    }

    public interface SourceCallback {
        void onIndexSelected(MediaDataTypes.PlayRequest playRequest, int i);

        void onSourcesReady(MediaDataTypes.PlayRequest playRequest, HashMap hashMap);
    }

    public interface ProgressCallback {
    }

    public interface TaskCallback {
    }
}
