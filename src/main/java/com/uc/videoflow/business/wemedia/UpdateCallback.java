/*
 * Applies the server's update-state answer to WeMediaUpdateChecker: it records whether the user
 * subscribes, which picks the interval for the next check, and when the server reports new videos
 * it dispatches event 33 carrying the checker's needUpdate flag. Null responses and errors change
 * nothing.
 */
package com.uc.videoflow.business.wemedia;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.model.response.WeMediaListResponse;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

final class UpdateCallback implements ResponseCallback {
    final WeMediaUpdateChecker owner;

    UpdateCallback(WeMediaUpdateChecker updateChecker) {
        this.owner = updateChecker;
    }

    @Override
    public final void onSuccess(Object result, List userData) {
        WeMediaListResponse feed = (WeMediaListResponse) result;
        if (feed == null) {
            return;
        }
        owner.subscribed = (feed.subscribeState == 1);
        boolean needUpdate = (feed.updateState == 1);
        // 有视频更新
        if (needUpdate) {
            // 通知UI界面
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.ENABLE_FLAG, owner.needUpdate);
            owner.eventDispatcher.handleEvent(33, msg, null);
            msg.recycle();
        }
    }

    @Override
    public final void onError(ErrorInfo error, List userData) {
    }
}
