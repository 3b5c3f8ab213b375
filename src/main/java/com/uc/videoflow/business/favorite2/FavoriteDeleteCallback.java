/*
 * Reports the result of a batch delete: on success it shows the localized delete-success text
 * through the shared tip manager, a failure shows nothing, and the stored window is never read.
 */
package com.uc.videoflow.business.favorite2;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteDeleteCallback implements Callbacks.Callback {
    final FavoriteWindow owner;

    FavoriteDeleteCallback(FavoriteWindow window) {
        owner = window;
    }

    @Override public final void onResult(boolean success, Object data) {
        if (success)
            TipManager.getInstance().showText(ThemeUtil.getStringById(R.string.delete_success), 0);
    }
}
