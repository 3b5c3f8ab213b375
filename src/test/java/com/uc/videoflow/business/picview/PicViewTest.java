/*
 * Opens the picture gallery and the single-picture viewer by sending the app's own messages to its
 * dispatcher, with images served by the stub server, and checks what they show and how they react
 * to touches. Each test starts a new server and app. openGallery builds an article of four
 * pictures, sends SHOW_IMAGE_GALLERY with open type 3 and a start index, idles the looper and
 * finds the window among the activity's views. press fakes a touch of a chosen length while the
 * looper's clock runs, which the tap and long-press checks depend on.
 */
package com.uc.videoflow.business.picview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uc.base.core.EnvironmentHolder;
import com.uc.base.system.StorageHelper;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.framework.MessageIds;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.account.LoginWebWindow;
import com.uc.videoflow.business.picview.detail.PicGalleryWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M16 picture gallery of an article, M17 single image viewer, M18 gallery actions, through the started app. */
@RunWith(RobolectricTestRunner.class)
public class PicViewTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * An article's four pictures opened at the given index (open type 3: no message of the app opens it, the
     * related grid's items aside), on Wi-Fi (the next picture is preloaded).
     */
    private PicGalleryWindow openGallery(int index) throws Exception {
        // Set before the message is sent, so the gallery already sees Wi-Fi when it opens.
        StartProgram.deviceNetwork(android.net.ConnectivityManager.TYPE_WIFI);
        ContentItem item = new ContentItem();
        item.getBasicInfo().id = "a1003";
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        for (String name : new String[]{"p1.png", "p2.png", "p3.png", "p4.png"}) {
            ImageInfo image = new ImageInfo();
            image.url = server.getBaseUrl() + "img/" + name;
            // Each description is the file name, which keeps the four pictures distinguishable.
            image.description = name;
            images.add(image);
        }
        item.setImages(images);
        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_IMAGE_GALLERY;
        msg.obj = item;
        // arg1 carries the open type and arg2 the zero-based starting picture, so index 2 selects
        // p3.png.
        msg.arg1 = 3;
        msg.arg2 = index;
        EnvironmentHolder.environment.dispatcher.sendMessage(msg);
        // Gives the dispatcher and the window one second of looper time before the search; find
        // may still return null, and the callers assert on that.
        StartProgram.idle(1000);
        return StartProgram.find(activity.getWindow().getDecorView(), PicGalleryWindow.class);
    }

    @Test
    public void articleImagesOpenTheGallery() throws Exception {
        PicGalleryWindow window = openGallery(2);
        assertEquals(Boolean.TRUE, EnvironmentHolder.environment.sendMessageSync(MessageIds.MSG_IS_PIC_VIEW_SHOWING));
        assertNotNull(StartProgram.describe(activity.getWindow().getDecorView(), 6, ""), window);
        assertTrue(window.isShown());
        // the tapped (third) picture is the one shown, and it and its neighbours load
        assertEquals(2, window.getCurrentTabIndex());
        PicViewPage page = (PicViewPage) window.getCurrentTabView();
        assertEquals(2, page.pageIndex);
        // The tab bar scrolls one page at a time, so at index 2 scrollX must be two bar widths
        // plus two page margins. For example, a 480-pixel bar with a 10-pixel margin gives 2 ×
        // (480 + 10) = 980.
        assertTrue("the picture is loaded from the server", StartProgram.waitFor(() -> page.getCurrentBitmap() != null
                && window.tabBar.getScrollX() == 2 * (window.tabBar.getWidth() + window.tabBar.getPageMargin())));
        List<PicViewPage> pages = StartProgram.findAll(window, PicViewPage.class);
        // Exactly three pages are built, the current one and its two neighbours (p2, p3, p4 for
        // index 2), and each must end up with a bitmap.
        assertTrue(pages.size() == 3 && StartProgram.waitFor(() -> pages.stream().allMatch(p -> p.getCurrentBitmap() != null)));
    }

    @Test
    public void tapTogglesTheBarsAndHoldingSavesThePicture() throws Exception {
        PicGalleryWindow window = openGallery(0);
        PicViewPage page = (PicViewPage) window.getCurrentTabView();
        assertTrue("the picture is loaded from the server", StartProgram.waitFor(() -> page.getCurrentBitmap() != null));
        assertEquals(View.VISIBLE, window.getTitleBarVisibility());
        // A 100 ms press counts as a tap, and each tap toggles the title bar: the first hides it,
        // the second shows it again.
        press(page.imageView, 100);
        assertNotEquals(View.VISIBLE, window.getTitleBarVisibility());
        press(page.imageView, 100);
        assertEquals(View.VISIBLE, window.getTitleBarVisibility());

        // a long press fills the save ring; the picture is saved when the ring is full
        File dir = new File(StorageHelper.getImageSaveDir());
        // Counting before the press means files already in the save folder do not matter.
        int before = count(dir);
        // Holding for 2500 ms of looper time lets the save ring fill; exactly one new file must
        // appear.
        press(page.imageView, 2500);
        assertTrue(StartProgram.waitFor(() -> count(dir) == before + 1));
    }

    @Test
    public void unfavouritingFromTheGalleryAsksAGuestToSignIn() throws Exception {
        PicGalleryWindow window = openGallery(0);
        // the comment bar's favorite (comment, comments, favorite, share)
        View favorite = StartProgram.find(window, com.uc.videoflow.webcontent.webwindow.CommentBar.class).getChildAt(2);
        assertTrue(favorite.isShown());
        // The app has just started and no one is signed in, so the favourite tap must bring up the
        // sign-in window.
        favorite.performClick();
        assertTrue("the account controller opens its sign-in window", StartProgram.waitFor(
                () -> EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof LoginWebWindow));
    }

    private static int count(File dir) {
        // list returns null when the folder is missing or unreadable, and that counts as zero
        // files.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** A finger down on the view for the given time, then up, with the looper's time running. */
    public static void press(View view, long millis) {
        // Both events share the down time, and the up time is read after idling. The gesture
        // therefore lasts millis of looper time, which the view's timers measure.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        StartProgram.idle(millis);
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 50, 50, 0));
        // The 600 ms after release lets delayed tap handling run before the caller checks.
        StartProgram.idle(600);
    }

    @Test
    public void singleImageOpensTheViewer() {
        Bundle bundle = new Bundle();
        // TITLE and IMAGE_URL are the bundle keys this viewer message carries.
        bundle.putString("TITLE", "Harbour at dusk");
        bundle.putString("IMAGE_URL", server.getBaseUrl() + "img/p3.png");
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_OPEN_PIC_VIEWER;
        msg.obj = bundle;
        EnvironmentHolder.environment.dispatcher.sendMessage(msg);
        StartProgram.idle(1000);
        SinglePicViewWindow window = StartProgram.find(activity.getWindow().getDecorView(), SinglePicViewWindow.class);
        assertNotNull(StartProgram.describe(activity.getWindow().getDecorView(), 6, ""), window);
        assertTrue(window.isShown());
        // A single image gives a data source of one page.
        assertEquals(1, window.dataSource.getPageCount());
    }
}
