/*
 * Reacts to a DataManager refresh: success asks the controller to refresh its channel views, and
 * failure shows a toast with a refresh-failed string from resources, leaving the views as they
 * are.
 */
package com.uc.videoflow.channel.action;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.feed.sdk.core.data.DataManager;
import com.uc.videoflow.R;

final class ChannelRefreshCallback implements DataManager.Callback {
    final InfoFlowController host;

    ChannelRefreshCallback(InfoFlowController controller) {
        this.host = controller;
    }

    @Override
    public final void onSuccess() {
        this.host.refreshChannelViews();
    }

    @Override
    public final void onFailure() {
        ToastManager.getInstance().show(ThemeUtil.getStringById(R.string.infoflow_constellation_refresh_fail), 0);
    }
}
