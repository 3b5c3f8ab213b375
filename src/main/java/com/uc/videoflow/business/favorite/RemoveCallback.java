/*
 * Wraps a removal's callback: it forwards the result, then on success notifies listeners and shows
 * a deletion tip. NotifyTask calls it on the main thread, so the tip is shown from there.
 */
package com.uc.videoflow.business.favorite;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks.Callback;

final class RemoveCallback implements Callback {
    final Callback callback;

    RemoveCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        if (this.callback != null) {
            this.callback.onResult(success, result);
        }
        if (success) {
            Favorites.notifyListeners();
            TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.delete_success), 0);
        }
    }
}
