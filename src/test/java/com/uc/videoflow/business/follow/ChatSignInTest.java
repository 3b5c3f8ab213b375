package com.uc.videoflow.business.follow;

import static org.junit.Assert.assertTrue;

import com.uc.videoflow.StartProgram;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** FW7 the chat of an account signed out, in a process of its own (its sign-in stays in the process-wide holders). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatSignInTest {
    private final FollowTest app = new FollowTest();

    @Before
    public void start() throws Exception {
        app.start();
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /** Signed out, the card's chat entry asks for sign-in; once signed in, the chat opens. */
    @Test
    public void signedOutChatEntryAsksForSignInThenOpensTheChat() throws Exception {
        com.uc.videoflow.business.channel.titlebar.WeMediaCardView card = app.openFollowedCard();
        card.contentView.getBottomBar().getChildAt(0).performClick();
        assertTrue(StartProgram.waitFor(() -> app.env.windowManager.getCurrentWindow() instanceof com.uc.videoflow.business.account.LoginWebWindow));
        app.savedAccountServer = com.uc.param.UcParamService.getInstance().get("account_server_url");
        com.uc.param.UcParamService.getInstance().put("account_server_url", app.server.getBaseUrl() + "account/");
        app.signedIn = true;
        com.uc.videoflow.business.account.core.LoginManager.getInstance().login("demo", "demo123");
        assertTrue(StartProgram.waitFor(() -> card.previewView != null));
    }
}
