package com.uc.videoflow.business.comment;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.StoragePaths;
import com.uc.base.util.digest.DigestUtil;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.humorgif.ui.GifFrameView;
import com.uc.videoflow.business.humorgif.ui.VideoCardView;
import com.uc.videoflow.business.humorgif.ui.VideoTabView;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CM1 GIF detail pager opened at a card's index, CM2 like the hot comment, CM3 share, CM4 save and CM5 play a cached GIF, from the discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class GifDetailTest {
    private StubServer server;
    private Activity activity;
    private CommentPanelView detail;

    @Before
    public void openDetailOfTheSecondGif() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        // the app asks the parameter server for the GIF list address
        assertTrue(StartProgram.waitFor(() -> !UcParamService.getInstance().get("discovery_qiqu_gif_url").isEmpty()));
        StartProgram.tapTab(activity, 1);
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), VideoTabView.class) != null));
        VideoTabView tabs = StartProgram.find(activity.getWindow().getDecorView(), VideoTabView.class);
        assertTrue(StartProgram.waitFor(() -> StartProgram.findAll(tabs, VideoCardView.class).stream()
                .anyMatch(card -> tabs.pagerAdapter.getItemPosition(card) == 1)));
        for (VideoCardView card : StartProgram.findAll(tabs, VideoCardView.class)) {
            if (tabs.pagerAdapter.getItemPosition(card) == 1) {
                StartProgram.find(card, GifFrameView.class).performClick();
            }
        }
        assertTrue(StartProgram.waitFor(() -> StartProgram.find(activity.getWindow().getDecorView(), CommentPanelView.class) != null));
        detail = StartProgram.find(activity.getWindow().getDecorView(), CommentPanelView.class);
    }

    @After
    public void stop() {
        server.stop();
        // the stored list, with the read and like marks this test left, goes
        StartProgram.idle(500);
        GifListManager.Holder.getInstance().dataLoader.clearTable();
        // and the list's manager: a request whose end was still queued on the looper left its loader busy for good
        try {
            java.lang.reflect.Constructor<GifListManager> fresh = GifListManager.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            java.lang.reflect.Field instance = GifListManager.Holder.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the image loader outlives the app in this JVM: its memory copies of the GIFs go too
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    @Test
    public void detailPagerOpensAtTheTappedGif() {
        assertTrue(detail.isShown());
        assertEquals(1, detail.commentPager.currentPage);
        // the next page is ready too, also for a hot comment whose author has no avatar
        assertEquals(View.VISIBLE, cardOf("g3").bottomBar.getVisibility());
    }

    @Test
    public void likingTheHotCommentIsStored() throws Exception {
        CommentCard card = null;
        for (CommentCard c : StartProgram.findAll(detail, CommentCard.class)) {
            if ("g2".equals(c.item.itemId)) {
                card = c;
            }
        }
        assertNotNull(card);
        // the list the app got is stored on the store's own thread
        assertTrue(StartProgram.waitFor(() -> storedRow("g2") != null));
        card.bottomBar.likeCountView.performClick();
        assertEquals(4, card.item.hotCommentLike);
        assertTrue(StartProgram.waitFor(() -> storedRow("g2") != null && storedRow("g2").clickedLike));
        assertEquals(4, storedRow("g2").hotCommentLike);
    }

    @Test
    public void theShownGifPlaysFromTheCacheAndIsMarkedRead() throws Exception {
        CommentCard card = cardOf("g2");
        // the pager loads the current page's GIF into the image cache and plays the cached file
        assertTrue(StartProgram.waitFor(() -> card.tabView.ready && card.tabView.currentPath != null));
        assertTrue(new File(card.tabView.currentPath).length() > 0);
        assertTrue(card.item.readStatus);
    }

    @Test
    public void sharingAGifOpensTheChooserWithTheGif() throws Exception {
        CommentCard card = cardOf("g2");
        // the card's icon row: share, then download
        ((ViewGroup) card.getChildAt(2)).getChildAt(0).performClick();
        assertTrue(StartProgram.waitFor(() -> moreTarget() != null));
        moreTarget().performClick();
        StartProgram.idle(1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the system chooser is started", started);
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Dog on a skateboard"));
    }

    @Test
    public void savingAGifCopiesItIntoTheImageFolder() throws Exception {
        CommentCard card = cardOf("g2");
        String url = server.getBaseUrl() + "img/g2.gif";
        File saved = new File(StoragePaths.getImageSaveDir() + DigestUtil.digest(url) + ".gif");
        saved.delete();
        ((ViewGroup) card.getChildAt(2)).getChildAt(1).performClick();
        byte[] gif;
        try (InputStream in = new URL(url).openStream()) {
            gif = in.readAllBytes();
        }
        assertTrue(StartProgram.waitFor(() -> saved.length() == gif.length));
        StartProgram.idle(500);
        assertArrayEquals(gif, Files.readAllBytes(saved.toPath()));
        // back on its page, the saved GIF plays again from the image cache
        detail.commentPager.pager.setCurrentIndex(2, false);
        detail.commentPager.pager.setCurrentIndex(1, false);
        assertTrue(StartProgram.waitFor(() -> card.tabView.ready && card.tabView.currentPath != null));
        assertTrue(new File(card.tabView.currentPath).length() > 0);
    }

    private CommentCard cardOf(String itemId) {
        for (CommentCard c : StartProgram.findAll(detail, CommentCard.class)) {
            if (itemId.equals(c.item.itemId)) {
                return c;
            }
        }
        throw new AssertionError("no card of " + itemId);
    }

    /** The item's row in gif_offline, read through the app's own store. */
    private static GifItem storedRow(String itemId) throws Exception {
        List<Object> stored = new CopyOnWriteArrayList<Object>();
        GifListManager.Holder.getInstance().dataLoader.queryAllAsync(data -> stored.addAll((List<?>) data));
        StartProgram.waitFor(() -> !stored.isEmpty());
        for (Object o : stored) {
            if (itemId.equals(((GifItem) o).itemId)) {
                return (GifItem) o;
            }
        }
        return null;
    }

    /** The "more" target of the share chooser, among the views added to the window manager. */
    private static View moreTarget() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            for (Object root : (List<?>) global.getMethod("getWindowViews").invoke(instance)) {
                View more = findMore((View) root);
                if (more != null) {
                    return more;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View findMore(View view) {
        if (view.getTag() instanceof ShareTarget && "more_share_platform".equals(((ShareTarget) view.getTag()).id)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findMore(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
