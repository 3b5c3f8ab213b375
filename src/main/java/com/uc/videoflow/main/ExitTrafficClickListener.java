/*
 * Handles the two buttons of the traffic exit dialog. The left one reports quit action "3" and
 * finishes the activity. The right one opens the free-traffic page and reports the combined
 * traffic in MB together with quit action "2".
 */
package com.uc.videoflow.main;

import android.app.Activity;
import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.videoflow.base.stat.FlowPackageStat;

final class ExitTrafficClickListener implements View.OnClickListener {
    final VideoMainWindow window;
    final Activity activity;
    final int trafficMb;

    ExitTrafficClickListener(VideoMainWindow window, Activity activity, int trafficMb) {
        this.window = window;
        this.activity = activity;
        this.trafficMb = trafficMb;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == VideoDialog.leftButtonId) {
            // Both branches clear the window's reference first, so later TRAFFIC_UPDATED events
            // stop rewriting the text of a dialog that has been dismissed.
            this.window.exitDialog = null;
            FlowPackageStat.reportQuitAction("3");
            this.activity.finish();
        } else if (v.getId() == VideoDialog.rightButtonId) {
            this.window.exitDialog = null;
            this.window.messageDispatcher.sendMessageById(MessageIds.OPEN_FREE_TRAFFIC, 0L);
            FlowPackageStat.reportNonWifiUsage(this.trafficMb);
            FlowPackageStat.reportQuitAction("2");
        }
    }
}
