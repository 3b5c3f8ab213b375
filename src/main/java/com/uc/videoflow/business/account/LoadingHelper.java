/*
 * Shows a loading tip through TipManager and hides it again, remembering whether this helper has
 * shown one.
 */
package com.uc.videoflow.business.account;

import android.content.Context;

import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.base.util.temp.ThemeUtil;

/** Shows and hides the loading tip while an account request runs. */
final class LoadingHelper {
    final Context context;
    boolean showing;

    LoadingHelper(Context context) {
        this.context = context;
    }

    void showLoginLoading() {
        showLoading(ThemeUtil.getString(R.string.account_operate_msg_login));
    }

    void showLoading(String text) {
        showing = true;
        TipManager.getInstance().showLoading(text);
    }

    /**
     * Calls dismissLoading only after showLoading, and only once per show, so a repeated or late
     * hide, such as one posted by HideLoadingTask, dismisses nothing.
     */
    void hideLoading() {
        if (showing) {
            showing = false;
            TipManager.getInstance().dismissLoading();
        }
    }
}
