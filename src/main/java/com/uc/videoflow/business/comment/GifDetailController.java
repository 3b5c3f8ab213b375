/*
 * Drives the full-screen GIF detail window. MSG_OPEN_GIF_DETAIL pushes a CommentPanelView at a
 * given index, and MSG_SET_GIF_LIST feeds it later lists. The window's close, share and save
 * events are also handled here. Share and save both show a ShareDialog, then have GifListManager
 * load the GIF, and finish in ShareGifCallback or SaveGifCallback, which dismiss the dialog. When
 * the window state becomes 3 or 5, the pager's current page is posted so the list panel can scroll
 * to match.
 */
package com.uc.videoflow.business.comment;

import android.os.Message;

import com.uc.base.system.app.AppContextHolder;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.Environment;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.channel.widget.base.ShareDialog;

import java.util.List;

public final class GifDetailController extends AbstractController implements EventListener {
    /**
     * Set only by MSG_OPEN_GIF_DETAIL and null until then, so the list-update branch checks it
     * before use.
     */
    private CommentPanelView detailView;

    public GifDetailController(Environment environment) {
        super(environment);
    }

    @Override
    public final boolean handleEvent(int ev, EventMessage message0, EventMessage message1) {
        switch (ev) {
            case 305:
                // Pops the top window with animation, which closes the detail view.
                mWindowMgr.popWindow(true);
                break;
            case 249: {
                // For sharing, the GIF's title is passed as both title and content, and its raw
                // gifUrl is the link that gets loaded.
                GifItem gifItem = (GifItem) message0.get(EventKeys.KEY_ITEM);
                String title = gifItem.title;
                String link = gifItem.gifUrl;
                String content = gifItem.title;
                ShareDialog shareDialog = new ShareDialog(AppContextHolder.mContext);
                shareDialog.show();

                GifListManager gifListManager = GifListManager.Holder.getInstance();
                gifListManager.loadGif(link, new ShareGifCallback(this, title, content, link, shareDialog));

                VideoFlowStat videoFlowStat = VideoFlowStat.getInstance();
                // The stat label differs per action: "4" here and "3" in the save case below.
                videoFlowStat.reportFreeGifReadClick("4");
                break;
            }
            case 52: {
                GifItem gifItem = (GifItem) message0.get(EventKeys.KEY_ITEM);
                // Saving loads the URL converted by FreeFlowHelper, and the url that reaches
                // SaveGifCallback names the cache file to copy.
                String link = FreeFlowHelper.toFreeFlowUrl(gifItem.gifUrl);
                ShareDialog shareDialog = new ShareDialog(AppContextHolder.mContext);
                shareDialog.show();

                GifListManager gifListManager = GifListManager.Holder.getInstance();
                gifListManager.loadGif(link, new SaveGifCallback(this, shareDialog));

                VideoFlowStat videoFlowStat = VideoFlowStat.getInstance();
                videoFlowStat.reportFreeGifReadClick("3");
                break;
            }
            default:
                break;
        }
        // Returns false in every case, including the ones handled above.
        return false;
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        super.onWindowStateChange(window, state);
        switch (state) {
            case 3:
            case 5: {
                // keep the list panel in step with the page shown here
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_SCROLL_TO_INDEX;
                // arg1 carries the pager's current page index, and GifController's
                // MSG_SCROLL_TO_INDEX handler applies it to the list grid.
                msg.arg1 = this.detailView.commentPager.currentPage;
                mDispatcher.sendMessage(msg, 0L);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_OPEN_GIF_DETAIL) {
            // A new panel is built for each open request and replaces any earlier reference; this
            // controller fills two of the constructor's arguments.
            detailView = new CommentPanelView(mContext, mWindowMgr, this, this);
            mWindowMgr.pushWindow(detailView, true);

            // Jumps straight to the tapped index without animation, right after the push.
            this.detailView.commentPager.pager.setCurrentIndex(msg.arg1, false);
        } else if (msg.what == MessageIds.MSG_SET_GIF_LIST) {
            if (this.detailView != null) {
                CommentPanelView commentPanelView = this.detailView;
                // A list that arrives before any panel exists is dropped, so a panel only gets
                // data from messages sent after it is created.
                List gifList = (List) msg.obj;
                commentPanelView.commentPager.setData(gifList);
            }
        }
    }
}
