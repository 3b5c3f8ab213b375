package com.uc.videoflow.channel.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.cms.CmsConfig;
import com.uc.infoflow.sdk.core.net.param.WeMediaQuery;
import com.uc.settings.SettingsStore;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.wemedia.model.response.WeMediaListResponse;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the we-media update state of the feed: the update dot, whether the next first page of
 * channel 100 is asked for as a we-media feed, and the callbacks that show it.
 * Handler messages: 1 tells the callbacks the current state, 2 checks for updates now, 3 checks
 * for updates and schedules the next check.
 */
public final class WeMediaController {
    private static final long DEFAULT_INTERVAL = 30L * 60L * 1000L;

    final InfoFlowController owner;
    final List<WeakReference<WeMediaCallback>> callbacks = new ArrayList<WeakReference<WeMediaCallback>>();
    boolean wemediaFeed;
    boolean hasUpdate;
    final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshUpdates();
                    break;
                case 2:
                    checkUpdate();
                    break;
                case 3:
                    checkUpdate();
                    removeMessages(3);
                    sendEmptyMessageDelayed(3, getCheckInterval());
                    break;
                default:
                    break;
            }
        }
    };

    /** A view that shows the update state (the feed's refresh tip, see UpdateNotifier.Listener). */
    public interface WeMediaCallback {
        void setShown(boolean hasUpdate);

        default void onQueryResult(WeMediaQuery query, Object result) {
        }
    }

    WeMediaController(InfoFlowController owner) {
        this.owner = owner;
    }

    /**
     * Check interval in ms from the CMS value in minutes; 30 minutes when unset.
     */
    static long getCheckInterval() {
        long minutes = CmsConfig.getInt("info_flow_channel_wemedia_check_update_time");
        return minutes > 0 ? minutes * 60L * 1000L : DEFAULT_INTERVAL;
    }

    final int indexOfCallback(WeMediaCallback callback) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i).get() == callback) {
                return i;
            }
        }
        return -1;
    }

    final void setUpdateDot(boolean show) {
        if (hasUpdate != show) {
            hasUpdate = show;
            refreshUpdates();
        }
    }

    /**
     * Tells every live callback the current update state and drops the collected ones.
     */
    final void refreshUpdates() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            WeMediaCallback callback = callbacks.get(i).get();
            if (callback == null) {
                callbacks.remove(i);
            } else {
                callback.setShown(hasUpdate);
            }
        }
    }

    final void dispatchQueryResult(WeMediaQuery query, Object result) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            WeMediaCallback callback = callbacks.get(i).get();
            if (callback == null) {
                callbacks.remove(i);
            } else {
                callback.onQueryResult(query, result);
            }
        }
    }

    /**
     * Records the time of this check, tells the callbacks the current state and asks the we-media
     * server for news of the followed accounts since the last check. An update state of 1 (as the
     * we-media update check reads it) turns on the dot, and the next first page of channel 100 is
     * asked for as the we-media feed.
     */
    private void checkUpdate() {
        long lastCheck = SettingsStore.getLongValue("");
        SettingsStore.setLongValue("", System.currentTimeMillis());
        refreshUpdates();
        new UserFeedApi().requestUpdateState(lastCheck, new ResponseCallback() {
            @Override
            public void onSuccess(Object result, List keys) {
                if (result instanceof WeMediaListResponse && ((WeMediaListResponse) result).updateState == 1) {
                    wemediaFeed = true;
                    setUpdateDot(true);
                }
            }

            @Override
            public void onError(ErrorInfo error, List keys) {
            }
        });
    }
}
