/*
 * Polls the server for video updates on a timer. Each checkUpdate reads the last update time from
 * stored prefs, sends it with UpdateCallback as the reply handler, and schedules itself again
 * through the main-looper handler, replacing any pending check. UpdateCallback then updates
 * subscribed and may notify the UI, and subscribed selects which config interval the next check
 * uses.
 */
package com.uc.videoflow.business.wemedia;

import android.content.Context;
import android.os.Looper;

import com.uc.config.ConfigReader;
import com.uc.framework.StateController;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowManager;
import com.uc.framework.ui.factory.ViewFactory;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

/**
 * 负责自媒体的更新检测
 */
public final class WeMediaUpdateChecker extends BaseController {
    /**
     * Starts true, so checks use the subscribed interval until a response says otherwise.
     */
    boolean subscribed = true;
    /**
     * Set once the interval has passed since the last stored update and cleared only by
     * resetAndCheck; UpdateCallback sends it along with its event.
     */
    boolean needUpdate = false;
    UiHandler handler = new UpdateCheckHandler(this, "WeMediaHandler", Looper.getMainLooper());

    private ResponseCallback updateCallback = new UpdateCallback(this);
    private final UserFeedApi requestHolder = new UserFeedApi();

    public WeMediaUpdateChecker(Context context, EventListener listener, WindowManager windowMgr, Object stateController, Object viewFactory) {
        super(context, listener, windowMgr, stateController, viewFactory);
    }

    final void resetAndCheck() {
        needUpdate = false;
        checkUpdate();
    }

    final void checkUpdate() {
        long lastUpdateTime = PrefsStore.getLong("6782D5414D068E1D48CE602B1E63EC8C");
        long duration = ConfigReader.getNumber(subscribed ? "wm_check_update_duration" : "wm_check_time_no_subscription") * 60L * 1000L;
        // Clamped to at least 15 minutes; a configured 5 gives 300000 ms, raised to 900000 ms, and
        // a zero setting also ends at 900000 ms.
        duration = Math.max(duration, 60L * 15 * 1000L);
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        // checkUpdate only ever sets needUpdate, so once true it stays true until resetAndCheck.
        if (elapsed > duration) {
            needUpdate = true;
        }
        // The answer (UpdateCallback) picks the next interval and tells the panel about news.
        requestHolder.requestUpdateState(lastUpdateTime, updateCallback);

        // Removing pending messages first keeps exactly one scheduled check, even when
        // resetAndCheck runs between timer ticks.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, duration);
    }

    @Override
    public final boolean handleEvent(int eventType, EventMessage msg, EventMessage result) {
        return false;
    }
}
