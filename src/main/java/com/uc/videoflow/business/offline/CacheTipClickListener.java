/*
 * Click handler for the offline-cache link tip: it asks the dispatcher to open the offline cache
 * window, dismisses the tip and reports the click.
 */
package com.uc.videoflow.business.offline;

import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.base.stat.FunctionStat;

final class CacheTipClickListener implements View.OnClickListener {
    final OfflineCacheController controller;

    CacheTipClickListener(OfflineCacheController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // The controller is used only for its dispatcher.
        controller.dispatcher.sendEmptyMessage(MessageIds.OPEN_OFFLINE_CACHE_WINDOW, 0);
        TipManager.getInstance().dismiss();

        FunctionStat.reportPopupClick("1", "2");
    }
}
