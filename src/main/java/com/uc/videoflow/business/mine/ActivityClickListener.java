/*
 * Handles a tap on the activity row: forwards event 428, stores 1 under a preference key that
 * hides the row's tip whenever a SettingsPanel is next built, reports, then fades the tip out.
 */
package com.uc.videoflow.business.mine;

import android.view.View;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.stat.FlowPackageStat;

final class ActivityClickListener implements View.OnClickListener {
    final SettingsPanel settings;
    ActivityClickListener(SettingsPanel settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.listener.handleEvent(428, null, null);
        PrefsStore.setIntValue("C77B8B8DDC698CEB69DB3C4A30C11213", 1);
        // The visibility is read before fadeOut runs, so the report records the tip's state at tap
        // time.
        FlowPackageStat.reportFlowRanking(settings.activityTip.getVisibility());
        settings.fadeOut(settings.activityTip);
    }
}
