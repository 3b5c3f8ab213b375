/*
 * Handles a click on the guide popup's follow button by sending one framework message chosen by
 * the popup's actionType. A value of 1 asks to follow the we-media named by userName, 2 asks to
 * subscribe to it as a tag, and any other value sends nothing. The message carries a callback as
 * obj so the result comes back to this listener's popup. Click statistics are then reported for
 * sources 10 and 11, whatever the action was.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.base.stat.FunctionStat;

final class FollowClickListener implements View.OnClickListener {
    final FollowGuidePopup owner;

    FollowClickListener(FollowGuidePopup followGuidePopup) {
        this.owner = followGuidePopup;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.actionType == 1) {
            // FollowCallback keeps this listener so it can reach the popup's context when it shows
            // the success tip.
            FollowCallback followCallback = new FollowCallback(this);
            Message obtain = Message.obtain();
            obtain.what = MessageIds.FOLLOW_WEMEDIA;
            obtain.obj = followCallback;
            Bundle bundle = new Bundle();
            bundle.putBoolean("followed", true);
            bundle.putString("wemedia_name", this.owner.userName);
            obtain.setData(bundle);
            FrameworkManager.getInstance().sendMessage(obtain);
        } else if (this.owner.actionType == 2) {
            SubscribeCallback subscribeCallback = new SubscribeCallback(this);
            Bundle bundle2 = new Bundle();
            bundle2.putString("tag", this.owner.userName);
            bundle2.putBoolean("is_subscribe", true);
            Message obtain2 = Message.obtain();
            obtain2.what = MessageIds.SUBSCRIBE_TAG;
            obtain2.obj = subscribeCallback;
            obtain2.setData(bundle2);
            FrameworkManager.getInstance().sendMessage(obtain2);
        }
        if (this.owner.source == 10) {
            FunctionStat.reportPopupClick("0", "3");
        } else if (this.owner.source == 11) {
            FunctionStat.reportPopupClick("1", "3");
        }
    }
}
