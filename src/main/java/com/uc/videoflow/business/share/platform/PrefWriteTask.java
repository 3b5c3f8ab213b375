/*
 * Copies each key/value pair of a PrefStore into PrefsStore string values, one call per pair,
 * skipping pairs with a null key or value. ShareAccountManager posts it for platform id 0, whose
 * values loadSinaData reads back from PrefsStore.
 */
package com.uc.videoflow.business.share.platform;

import com.uc.prefs.PrefsStore;

final class PrefWriteTask implements Runnable {
    final PrefStore pairs;
    final ShareAccountManager owner;

    PrefWriteTask(ShareAccountManager manager, PrefStore pairs) {
        this.owner = manager;
        this.pairs = pairs;
    }

    @Override
    public final void run() {
        for(int i = 0; i < this.pairs.size(); ++i) {
            String key = this.pairs.getKey(i);
            String value = this.pairs.getValue(key);
            if (key != null && value != null) {
                PrefsStore.setStringValue(key, value);
            }
        }

    }
}
