package com.uc.videoflow.business.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.humorgif.ui.GifFrameView;
import com.uc.videoflow.business.humorgif.ui.VideoCardView;
import com.uc.videoflow.business.humorgif.ui.VideoTabView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CM1 GIF detail pager opened at a card's index, CM2 like the hot comment, from the discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class GifDetailTest {
    private StubServer server;
    private Activity activity;
    private CommentPanelView detail;

    @Before
    public void openDetailOfTheSecondGif() throws Exception {
        server = StartProgram.startServer();
        // the GIF list address as an earlier run of the app got it from the parameter server
        UcParamService.getInstance().put("discovery_qiqu_gif_url", server.getBaseUrl() + "gif?");
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        EnvironmentHolder.environment.sendMessage(MessageIds.SELECT_DISCOVERY_TAB);
        StartProgram.idle(1000);
        VideoTabView tabs = find(activity.getWindow().getDecorView(), VideoTabView.class);
        waitFor(() -> tabs.pagerAdapter.getCount() >= 2);
        StartProgram.idle(500);
        for (VideoCardView card : findAll(tabs, VideoCardView.class, new ArrayList<VideoCardView>())) {
            if (tabs.pagerAdapter.getItemPosition(card) == 1) {
                find(card, GifFrameView.class).performClick();
            }
        }
        StartProgram.idle(1000);
        detail = find(activity.getWindow().getDecorView(), CommentPanelView.class);
        assertNotNull(StartProgram.describe(activity.getWindow().getDecorView(), 6, ""), detail);
    }

    @After
    public void stop() {
        server.stop();
        // the stored list, with the read and like marks this test left, goes
        StartProgram.idle(500);
        GifListManager.Holder.getInstance().dataLoader.clearTable();
    }

    @Test
    public void detailPagerOpensAtTheTappedGif() {
        assertTrue(detail.isShown());
        assertEquals(1, detail.commentPager.currentPage);
    }

    @Test
    public void likingTheHotCommentIsStored() {
        CommentCard card = null;
        for (CommentCard c : findAll(detail, CommentCard.class, new ArrayList<CommentCard>())) {
            if ("g2".equals(c.item.itemId)) {
                card = c;
            }
        }
        assertNotNull(card);
        card.bottomBar.likeCountView.performClick();
        assertEquals(4, card.item.hotCommentLike);
        List<Object> stored = new ArrayList<Object>();
        GifListManager.Holder.getInstance().dataLoader.queryAllAsync(data -> stored.addAll((List<?>) data));
        waitFor(() -> stored.stream().anyMatch(o -> "g2".equals(((GifItem) o).itemId) && ((GifItem) o).clickedLike));
        GifItem row = (GifItem) stored.stream().filter(o -> "g2".equals(((GifItem) o).itemId)).findFirst().get();
        assertEquals(4, row.hotCommentLike);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartProgram.idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T> T find(View view, Class<T> type) {
        List<T> all = findAll(view, type, new ArrayList<T>());
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> findAll(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
