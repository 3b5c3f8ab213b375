package com.uc.videoflow.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.PushStats;
import com.uc.base.system.InstallState;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.Environment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;

/**
 * Controller 6: what reaches the running app from outside, as InfoFlowWindow.handleStartupIntent and
 * ActivityPresenter hand it on (a hot-news or push intent, a "my messages" push), and the job that
 * waits for the start to settle (STARTUP_DELAY_10S: the new user's guide check on a launcher start).
 */
public final class StartupEntryController extends AbstractController {
    /** Set by InterestGuide when the new user's guide has ended. */
    private static final String USER_GUIDE_DONE = "5BE810153578D9D1FB886917C0CD4218";

    public StartupEntryController(Environment environment) {
        super(environment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_OPEN_HOT_NEWS) {
            // the intent's URL is already open (openUrl); the hot-news item's open is counted
            PushStats.reportOpen((String) msg.obj, "0");
        } else if (msg.what == MessageIds.MSG_OPEN_PUSH_URL) {
            // the push message's URL is already open; its tap is counted with its message id
            PushStats.stat("push", 2, (Bundle) msg.obj);
        } else if (msg.what == MessageIds.MSG_OPEN_MY_MESSAGE) {
            // a "my messages" push opens the user centre, where the user's messages are
            if (!(mWindowManager.getCurrentWindow() instanceof MainFrame)) {
                mWindowManager.resetWindowStack(false);
            }
            sendMessage(MessageIds.SELECT_USER_CENTER_TAB);
        }
    }

    @Override
    public void onEvent(DispatchEvent event) {
        // On an install's first start from the launcher the new user is offered the interest picker once
        // the start has settled, over the main window (not over a page the user has opened meanwhile,
        // nor when a link or a push opened the app).
        if (event.id == FrameworkConstants.STARTUP_DELAY_10S && InstallState.isFirstStart(mContext)
                && !PrefsStore.getBoolean(USER_GUIDE_DONE, false) && mWindowManager.getCurrentWindow() instanceof MainFrame
                && environment.activity != null && environment.activity.getIntent() != null
                && environment.activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_USER_GUIDE_CHECK));
        }
    }
}
