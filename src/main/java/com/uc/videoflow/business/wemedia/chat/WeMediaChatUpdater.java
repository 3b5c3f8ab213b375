/*
 * Controller that periodically asks for a chat refresh. checkUpdate sends event 42 only when more
 * than five minutes have passed since the stored time of the last send, the top window is a
 * WeMediaCardView with its panel not hidden, and the network is available. After a send it stores
 * the new time. Each call then posts message 2 to a main-looper handler five minutes ahead,
 * replacing any pending one. handleEvent handles no events and returns false for every id.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.framework.ui.callback.UiCallback;
import com.uc.framework.UiEnvironment;
import android.content.Context;
import android.os.Looper;

import com.uc.base.system.NetworkState;
import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowStack;
import com.uc.framework.ui.callback.UiCallbacks;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.channel.titlebar.WeMediaCardView;
import com.uc.videoflow.business.data.UserFeedApi;

/**
 * 自媒体聊天控制器
 */
public final class WeMediaChatUpdater extends BaseController {

    private final UserFeedApi statsHolder;
    //周期检查任务
    public UiHandler updateHandler;

    public WeMediaChatUpdater(Context context, EventListener outerDispatcher, WindowStack windowStack, UiEnvironment environment, UiCallback callback) {
        super(context, outerDispatcher, windowStack, environment, callback);
        updateHandler = new RefreshHandler(this, "WeMediaChatUpdateHandler", Looper.getMainLooper());
        statsHolder = new UserFeedApi();
    }

    /**
     * True only when the top window is a WeMediaCardView whose panel is not hidden. Any other
     * window, or no window, gives false.
     */
    final boolean isWeMediaPageShowing() {
        boolean result = false;
        AbstractWindow window = this.window.getCurrentWindow();
        if (window != null) {
            if (window instanceof WeMediaCardView) {
                result = !((WeMediaCardView)window).isPanelHidden;
            }
        }
        return result;
    }

    public void checkUpdate() {
        // Time of the last send in ms. This preference key is rewritten after each send.
        long last = PrefsStore.getLong("25A60770A98CCD7B2BC124D88BBA0C90");
        long span = System.currentTimeMillis() - last;
        // 300 * 1000 ms is five minutes. A last send 4 minutes ago gives a span of 240000 ms, so
        // no event is sent.
        if (span > 300 * 1000) {
            if (isWeMediaPageShowing()) {
                boolean networkAvailable = NetworkState.available;
                if (networkAvailable) {
                    eventDispatcher.handleEvent(42, null, null);
                    PrefsStore.putLong("25A60770A98CCD7B2BC124D88BBA0C90", System.currentTimeMillis());
                }
            }
        }
        // Runs even when no event was sent. Removing first leaves at most one message 2 pending.
        updateHandler.removeMessages(2);
        updateHandler.sendEmptyMessageDelayed(2, 5 * 60 * 1000);
    }

    @Override
    public boolean handleEvent(int eventId, EventMessage message, EventMessage reply) {
        return false;
    }
}
