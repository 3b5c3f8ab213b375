/*
 * Click handler for the action button on the favorite-added tip: it posts an open-favorite-window
 * message with no delay, dismisses the current tip and reports the popup click to statistics.
 */
package com.uc.videoflow.business.favorite2;

import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.base.stat.FunctionStat;

final class FavoriteTipsListener implements View.OnClickListener {
    final FavoriteWindow owner;

    FavoriteTipsListener(FavoriteWindow window) {
        owner = window;
    }

    @Override public final void onClick(View v) {
        owner.messageDispatcher.sendEmptyMessageDelayed(MessageIds.OPEN_FAVORITE_WINDOW, 0L);
        TipManager.getInstance().dismiss();
        FunctionStat.reportPopupClick("0", "2");
    }
}
