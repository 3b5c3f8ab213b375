/*
 * Starts a download of the offered build when the upgrade dialog's first button is clicked. The
 * URL comes from the UrlBuilder that UpgradeCheckTask already checked.
 */
package com.uc.videoflow.business.debugtools;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.ButtonClickListener;
import com.uc.videoflow.base.download.InfoFlowDownloader;

final class UpgradeClickListener implements ButtonClickListener {
    final DebugToolsController.UpgradeCheckTask task;
    final UrlBuilder upgradeInfo;

    UpgradeClickListener(DebugToolsController.UpgradeCheckTask upgradeCheckTask, UrlBuilder urlBuilder) {
        this.task = upgradeCheckTask;
        this.upgradeInfo = urlBuilder;
    }

    @Override
    public final boolean onButtonClick(int buttonId) {
        // Other buttons do nothing, and every click returns false. onPostExecute showed this
        // dialog only after buildUrl returned non-null.
        if (buttonId == BaseDialog.firstButtonId) {
            InfoFlowDownloader.getInstance();
            InfoFlowDownloader.download(this.upgradeInfo.buildUrl(), false);
        }
        return false;
    }
}
