/*
 * Controls the GIF home panel and relays its events. It listens to GifListManager: each new list
 * is cached, pushed into the panel if one exists, and broadcast as MSG_SET_GIF_LIST for the detail
 * window. Panel events open topics, channels, the detail window, the GIF list or search, and
 * report stats. Page syncing with the detail window arrives as MSG_SCROLL_TO_INDEX, and
 * skipNextUpdate marks the page change this causes so it is not counted. Window activation queries
 * the stored list again and queues the search history load.
 */
package com.uc.videoflow.business.gif;

import android.os.Message;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
import com.uc.framework.core.AbstractController;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.gif.offline.ListEvent;
import com.uc.videoflow.business.gif.offline.SpecialItem;
import com.uc.videoflow.business.search.history.SearchHistory;
import com.uc.videoflow.business.search.history.SearchHistoryLoader;
import com.uc.videoflow.channel.action.ShareData;
import com.uc.videoflow.channel.action.ShareMessageFactory;

import java.util.List;

public final class GifController extends AbstractController implements EventListener, Listener {
    /**
     * The last list received in onChanged; createView hands it to a new or existing panel, and
     * setGifs ignores it while it is still null.
     */
    private List gifList;
    private GifPanel gifPanel;
    /**
     * Set just before a page jump made in code and cleared by the next page-change event (50),
     * which is then not reported.
     */
    private boolean skipNextUpdate;

    public GifController(Environment environment) {
        super(environment);
        // Registering in the constructor lets list changes reach this controller before any panel
        // exists.
        GifListManager.Holder.getInstance().addListener(this);
    }

    @Override
    public final boolean handleEvent(int ev, EventMessage message0, EventMessage message1) {
        switch (ev) {
            case 53: {
                SpecialItem specialItem = (SpecialItem) message0.get(EventKeys.KEY_ITEM);
                if (specialItem != null) {
                    // KEY_INDEX is unboxed directly, so a message that carries an item must also
                    // carry an index.
                    int position = (Integer) message0.get(EventKeys.KEY_INDEX);
                    VideoFlowStat.getInstance().reportTopicClick(specialItem.name, position);
                    // open the item's page in a web window
                    if (StringUtils.isNotEmpty(specialItem.url)) {
                        OpenUrlParams args = new OpenUrlParams();
                        args.url = specialItem.url;
                        args.newWindow = true;
                        args.loadInBackground = false;
                        args.animated = true;
                        args.hideBottomBar = true;
                        args.entrance = 84;
                        mDispatcher.sendObjectMessage(MessageIds.MSG_OPEN_WEB, 0, 0, args);
                    }
                }
                break;
            }
            case 46: {
                ShareData data = new ShareData();
                // The channel id and name come from the event message, and refresh and push are
                // both switched off for this open.
                data.channelId = (Long) message0.get(EventKeys.CHANNEL_ID);
                data.title = (String) message0.get(EventKeys.CHANNEL_NAME);
                data.enableRefresh = false;
                data.fromPush = false;
                data.from = 19;
                mDispatcher.sendMessage(ShareMessageFactory.buildMessageFromData(data), 0L);

                VideoFlowStat.getInstance().reportClassifyClick(data.title);
                break;
            }
            case 45: {
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_OPEN_GIF_DETAIL;
                // The tapped position becomes arg1, which GifDetailController uses as the starting
                // page of the new detail window.
                msg.arg1 = (Integer) message0.get(EventKeys.KEY_POSITION);
                mDispatcher.sendMessage(msg, 0L);

                VideoFlowStat.getInstance().reportFreeGifClick("0");
                break;
            }
            case 50: {
                // a page change caused by syncing with the detail window is not reported
                if (skipNextUpdate) {
                    skipNextUpdate = false;
                } else {
                    int currentIndex = (Integer) message0.get(EventKeys.KEY_POSITION);
                    int lastIndex = (Integer) message0.get(EventKeys.KEY_LAST_POSITION);
                    // Reports only when both indices are valid: moving from 3 to 4 reports "2",
                    // moving from 4 to 3 reports "3", and equal indices also report "3".
                    if (currentIndex >= 0 && lastIndex >= 0) {
                        VideoFlowStat.getInstance().reportFreeGifClick(currentIndex > lastIndex ? "2" : "3");
                    }
                }
                break;
            }
            case 43: {
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_SHOW_GIF_LIST;
                msg.arg1 = 20;
                // The event's object is passed on unchanged as the message object.
                msg.obj = message0.get(EventKeys.KEY_OBJECT);
                mDispatcher.sendMessage(msg, 0L);
                break;
            }
            case 389:
                mDispatcher.sendEmptyMessage(MessageIds.MSG_OPEN_SEARCH, 0L);

                VideoFlowStat.getInstance().reportSearchFrame();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_SCROLL_TO_INDEX) {
            if (gifPanel != null) {
                // Set before the jump so that a page-change event 50 raised by it is not reported
                // as a user swipe.
                skipNextUpdate = true;
                // false jumps without animation to the page the detail window was showing.
                gifPanel.gridView.pager.setCurrentIndex(msg.arg1, false);
            }
        }
    }

    @Override
    public final Object createView(Message msg) {
        Object view = null;
        if (msg.what == MessageIds.MSG_CREATE_GIF_PANEL) {
            // The panel is built once and reused on later MSG_CREATE_GIF_PANEL requests, and any
            // other message id returns null.
            if (gifPanel == null) {
                gifPanel = new GifPanel(mContext, this);
            }
            gifPanel.setGifs(gifList);
            view = gifPanel;
        }
        return view;
    }

    @Override
    public final void onWindowEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.ID_WINDOW_ACTIVATED) {
            GifListManager gifListManager = GifListManager.Holder.getInstance();
            // Reloads the stored GIF list into the manager's own listener every time this window
            // is activated.
            gifListManager.dataLoader.queryAllAsync(gifListManager.dataListener);

            SearchHistory searchHistory = SearchHistory.getInstance();
            // The search history loads as a posted task on each activation.
            TaskScheduler.post(0, new SearchHistoryLoader(searchHistory));
        }
    }

    @Override
    public final void onChanged(Item item) {
        if (item instanceof ListEvent) {
            if (gifPanel != null) {
                gifPanel.setGifs(((ListEvent) item).items);
            }
            // Stored even when no panel exists, so createView can show it later, and the message
            // goes out each time so an open detail window can refresh.
            gifList = ((ListEvent) item).items;
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_SET_GIF_LIST;
            msg.obj = gifList;
            mDispatcher.sendMessage(msg, 0L);
        }
    }
}
