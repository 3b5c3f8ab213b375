/*
 * Holds the emotions directory path, which the constructor creates, and the loading flag that
 * EmotionRepository sets before a scan. deliverEmotions ends each load: it clears the flag so a
 * later load can start and passes the groups, or null, to the listener.
 */
package com.uc.videoflow.business.share.data.emotion;

import com.uc.base.system.SystemPaths;
import com.uc.base.util.file.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class EmotionManager {
    String directory;
    boolean loading = false;
    private HashMap cache = new HashMap();
    EmotionLoadListener listener;

    public interface EmotionLoadListener {
        void onEmotionsLoaded(ArrayList loadedEmotions);
    }

    public EmotionManager() {
        directory = SystemPaths.getDataDir() + ".emotions/";
        FileUtils.makeDirs(directory);
    }

    final void deliverEmotions(ArrayList emotions) {
        loading = false;
        if (listener != null) {
            listener.onEmotionsLoaded(emotions);
        }
    }
}
