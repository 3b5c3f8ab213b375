/*
 * Runs after EmotionScanTask and passes its filled list to deliverEmotions, which clears the
 * loading flag and notifies the listener.
 */
package com.uc.videoflow.business.share.data.emotion;

import java.util.ArrayList;

final class EmotionDeliverTask implements Runnable {
    final EmotionManager manager;
    final ArrayList emotions;

    EmotionDeliverTask(EmotionManager manager, ArrayList emotions) {
        this.manager = manager;
        this.emotions = emotions;
    }

    @Override
    public final void run() {
        manager.deliverEmotions(emotions);
    }
}
