/*
 * Handles a tap on the free-traffic row: forwards event 377, reports the entry, sets a preference
 * flag and fades the row's tip out.
 */
package com.uc.videoflow.business.mine;

import android.view.View;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

final class FreeTrafficClickListener implements View.OnClickListener {
    final SettingsPanel settings;
    FreeTrafficClickListener(SettingsPanel settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.listener.handleEvent(377, null, null);
        // redCount holds the last mobile traffic value passed to MineTabPage.refreshTraffic, and
        // is 0 before any refresh.
        FlowPackageStat.reportFlowPackageEntry(settings.redCount, FreeFlowHelper.isFreeFlowActive(), settings.freeTrafficTip.getVisibility());
        PrefsStore.setIntValue("ACDC5A98B4DCC6BDBC486D603FD91766", 1);
        settings.fadeOut(settings.freeTrafficTip);
    }
}
