package com.uc.framework.ui.widget.toast;

import com.uc.framework.ui.widget.tip.TipManager;

/** Text tips under the name some callers use; see {@link TipManager}. */
public final class ToastManager {
    private ToastManager() {
    }

    public static TipManager getInstance() {
        return TipManager.getInstance();
    }
}
