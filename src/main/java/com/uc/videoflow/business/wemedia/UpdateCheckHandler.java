/*
 * Delivers the delayed what=1 message on the main looper to WeMediaUpdateChecker.checkUpdate,
 * which reposts it each time, forming the periodic check loop; other message codes are ignored.
 */
package com.uc.videoflow.business.wemedia;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.UiHandler;

final class UpdateCheckHandler extends UiHandler {
    final WeMediaUpdateChecker owner;

    UpdateCheckHandler(WeMediaUpdateChecker updateChecker, String threadName, Looper looper) {
        super(threadName, looper);
        this.owner = updateChecker;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.checkUpdate();
                break;
        }
    }
}
