/*
 * Runnable that OtherAppConfigManager posts to TaskScheduler to delete the stored config under
 * configKey when it runs.
 */
package com.uc.videoflow.base.stat;

import com.uc.param.service.ConfigStore;

final class RemoveConfigTask implements Runnable {
    final OtherAppConfigManager owner;
    final String configKey;

    RemoveConfigTask(OtherAppConfigManager owner, String configKey) {
        this.owner = owner;
        this.configKey = configKey;
    }

    @Override
    public final void run() {
        ConfigStore.removeConfig(this.configKey);
    }
}
