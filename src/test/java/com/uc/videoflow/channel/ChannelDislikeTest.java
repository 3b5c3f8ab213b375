package com.uc.videoflow.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "not interested" popup of a card (C9); in its own class, as it removes a card from the feed it shares. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDislikeTest {

    @Test
    public void dislikeFromMoreMenuRemovesTheCard() throws Exception {
        StubServer server = StartProgram.startServer();
        try {
            Activity activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
            assertTrue(StartProgram.waitFor(() -> page(activity) != null));
            // the start loads the first page
            assertTrue(StartProgram.waitFor(() -> StartProgram.find(page(activity), VideoWidget.class) != null));
            assertEquals(6, FeedDataManager.getInstance().getItemCount(10016L));
            // the popup's delete button, in the window added last
            StartProgram.find(dislikePopup(StartProgram.find(page(activity), VideoWidget.class)), ImageView.class).performClick();
            assertTrue(StartProgram.waitFor(() -> FeedDataManager.getInstance().getItemCount(10016L) == 5));
            assertEquals("a1002", FeedDataManager.getInstance().getItem(10016L, 0).getId());
        } finally {
            FeedDataManager.getInstance().clearCache();
            server.stop();
        }
    }

    @Test
    public void dislikeWithAReasonTellsTheServer() throws Exception {
        StubServer server = StartProgram.startServer();
        try {
            Activity activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
            assertTrue(StartProgram.waitFor(() -> page(activity) != null && StartProgram.find(page(activity), VideoWidget.class) != null));
            // the user scrolls down to the second video card (v1005), below the top one: the popup first scrolls the
            // feed to make room. The card offers its reasons as tags; one picked, then the delete button
            View popup = dislikePopup(StartProgram.videoCard(page(activity), "v1005"));
            text(popup, "Not interested in bikes").performClick();
            text(popup, activity.getString(com.uc.videoflow.R.string.infoflow_delete_button_text2)).performClick();
            assertTrue(StartProgram.waitFor(() -> ChannelPagesTest.get(server.getBaseUrl() + "dislike").contains("v1005")));
            assertTrue(StartProgram.waitFor(() -> FeedDataManager.getInstance().getItemCount(10016L) == 5));
        } finally {
            FeedDataManager.getInstance().clearCache();
            server.stop();
        }
    }

    /** Opens the card's "more" menu, taps "dislike" and answers the popup's window once it shows. */
    private static View dislikePopup(VideoWidget card) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object windows = global.getMethod("getInstance").invoke(null);
        java.util.concurrent.Callable<View> last = () -> {
            List<?> roots = (List<?>) global.getMethod("getWindowViews").invoke(windows);
            return (View) roots.get(roots.size() - 1);
        };
        StartProgram.tapCardMenu(card, "dislike");
        // the popup opens in a window of its own, after the feed's scroll when it asks for one
        assertTrue(StartProgram.waitFor(() -> last.call().getClass().getName().startsWith(android.widget.PopupWindow.class.getName())));
        return last.call();
    }

    private static android.widget.TextView text(View root, String text) {
        for (android.widget.TextView v : StartProgram.findAll(root, android.widget.TextView.class)) {
            if (text.equals(String.valueOf(v.getText()))) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static ChannelFeedView page(Activity activity) {
        ChannelView view = StartProgram.find(activity.getWindow().getDecorView(), ChannelView.class);
        for (ChannelFeedView page : view == null ? java.util.Collections.<ChannelFeedView>emptyList() : StartProgram.findAll(view, ChannelFeedView.class)) {
            if (page.getChannelId() == 10016L) {
                return page;
            }
        }
        return null;
    }
}
