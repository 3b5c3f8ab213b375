/*
 * Handler on the given Looper that calls WeMediaChatUpdater.checkUpdate for message what 2 and
 * ignores every other value. WeMediaController removes message 2 from the updater's updateHandler
 * when the page is hidden.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.UiHandler;

final class RefreshHandler extends UiHandler {
    final WeMediaChatUpdater updater;

    RefreshHandler(WeMediaChatUpdater updater, String name, Looper looper) {
        super(name, looper);
        this.updater = updater;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                this.updater.checkUpdate();
                return;
            default:
                return;
        }
    }
}
