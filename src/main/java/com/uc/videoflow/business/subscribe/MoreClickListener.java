/*
 * On a tap, records stat code 3 and sends event 384 with no message through the page's listener.
 */
package com.uc.videoflow.business.subscribe;

import android.view.View;

import com.uc.videoflow.base.stat.SubscribeStat;

final class MoreClickListener implements View.OnClickListener {
    final SubscribeListView page;

    MoreClickListener(SubscribeListView subscribelistview) {
        page = subscribelistview;
    }

    public final void onClick(View view) {
        SubscribeStat.reportSubscribeManage("3");
        page.listener.onEvent(384, null, null);
    }
}
