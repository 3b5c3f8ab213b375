/*
 * Runnable that OtherAppConfigManager posts to TaskScheduler to write configBytes under configKey
 * when it runs. The array is held by reference until then.
 */
package com.uc.videoflow.base.stat;

import com.uc.param.service.ConfigStore;

final class SaveConfigTask implements Runnable {
    final OtherAppConfigManager owner;
    final String configKey;
    final byte[] configBytes;

    SaveConfigTask(OtherAppConfigManager owner, String configKey, byte[] configBytes) {
        this.owner = owner;
        this.configKey = configKey;
        this.configBytes = configBytes;
    }

    @Override
    public final void run() {
        ConfigStore.saveConfig(this.configKey, this.configBytes);
    }
}
