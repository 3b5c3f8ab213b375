/*
 * Gives every login helper a shared one-second throttle on user actions. Each subclass instance
 * keeps its own time of last accepted click. When a click is refused, a tip is shown.
 */
package com.uc.videoflow.business.login;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;

public abstract class ThrottledClickBase {
    private long lastClickTime = 0;

    /**
     * 判段是否被暴击
     * @return True 暴击， False 不是暴击
     */
    public final boolean isRapidClick() {
        long timeNow = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime. With taps at 0, 500, 1000 and 1500 ms, the taps
        // at 0 and 1500 pass and those at 500 and 1000 are refused, since 1000−0 is not over 1000.
        if (timeNow - this.lastClickTime > 1000) {
            this.lastClickTime = timeNow;
            return false;
        }
        TipManager tipManager = TipManager.getInstance();
        ThemeManager themeManager = ThemeManager.getInstance();
        ResourceStrings resourceStrings = themeManager.resourceStrings;
        tipManager.showTip(ResourceStrings.getString(R.string.third_plug_toast_msg_violence_click), 0);
        return true;
    }
}
