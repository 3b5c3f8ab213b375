package com.uc.a.a.a.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.uc.feed.data.ExtraMap;
import com.uc.infoflow.db.ChannelDao;
import com.uc.infoflow.db.InfoFlowDb;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;

import io.reactivex.Scheduler;

import java.util.List;

/**
 * The feed SDK's storage thread. It owns the InfoFlowDb and runs the numbered storage messages
 * that the channel store, the page cache and the follow code send to {@link #handler}; answers go
 * back to the payload's MessageCallback on the main thread.
 *
 * Messages with arg1 (or the "channel_list" extra) equal to {@link #LIST_VIDEO} work on the video
 * channel table, the others on the channel table.
 */
public final class MessageDispatcher {
    public static final String TAG = "InfoFlowMessageDispatcher";

    /** Save a channel list (payload.data), answer with the list. */
    public static final int MSG_SAVE_CHANNELS = 5;
    /** Read the stored channel list, answer with it. */
    public static final int MSG_READ_CHANNELS = 6;
    /** Store a channel's refresh time (Bundle "id", "refresh_time"). */
    public static final int MSG_SET_REFRESH_TIME = 7;
    /** Delete the news whose ids are in the list. */
    public static final int MSG_DELETE_NEWS = 8;
    /** Save an updated channel list (payload.data), answer with the list. */
    public static final int MSG_UPDATE_CHANNELS = 10;
    /** Save a chosen channel list (payload.list or payload.data), answer with the list. */
    public static final int MSG_SAVE_CHOSEN_CHANNELS = 11;
    /** Drop the news of channels not in the id array (Bundle "id"). */
    public static final int MSG_KEEP_CHANNEL_NEWS = 16;
    /** Save a page-cache record (ExtraMap). */
    public static final int MSG_SAVE_PAGE = 18;
    /** Merge one channel (ChannelItem) into the stored list. */
    public static final int MSG_SAVE_CHANNEL = 23;
    /** Store a sub-channel's refresh time (Bundle "id", "sub_id", "refresh_time", "channel_list"). */
    public static final int MSG_SET_CHILD_REFRESH_TIME = 24;
    /** Read the stored subscriptions, answer with them. */
    public static final int MSG_READ_SUBSCRIPTIONS = 35;
    /** Replace the stored subscriptions (payload.data), answer with a Boolean. */
    public static final int MSG_SAVE_SUBSCRIPTIONS = 38;
    /** Mark one news item read (obj = id). */
    public static final int MSG_MARK_READ = 41;

    public static final int LIST_VIDEO = 2;

    private static MessageDispatcher instance;

    public HandlerThread handlerThread;
    public Handler handler;
    public InfoFlowDb database;
    public Scheduler scheduler;
    public final Store store = new Store(this);

    private MessageDispatcher() {
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /** Starts the storage thread if the start task has not, and opens the database. */
    public synchronized void ensureInitialized() {
        if (handler == null) {
            handlerThread = new HandlerThread(TAG, 10);
            handlerThread.start();
            handler = new DispatchHandler(this, handlerThread.getLooper());
        }
        if (database == null) {
            database = new InfoFlowDb();
        }
    }

    public void markRead(String id) {
        if (id == null) {
            return;
        }
        ensureInitialized();
        Message message = Message.obtain();
        message.what = MSG_MARK_READ;
        message.obj = id;
        handler.sendMessage(message);
    }

    ChannelDao channelTable(int listType) {
        ensureInitialized();
        return listType == LIST_VIDEO ? database.videoChannelTable : database.channelTable;
    }

    /** Synchronous reads of the stored channel refresh times. */
    public static final class Store {
        public final LocalStore localStore;
        public final RefreshTimes refreshTimes;

        Store(MessageDispatcher owner) {
            localStore = new LocalStore(owner);
            refreshTimes = new RefreshTimes(owner);
        }
    }

    public static final class LocalStore {
        private final MessageDispatcher owner;

        LocalStore(MessageDispatcher owner) {
            this.owner = owner;
        }

        /** Stored refresh time of a channel of the video list, 0 when unknown. */
        public long getOrder(long id) {
            return owner.channelTable(LIST_VIDEO).getRefreshTime(id);
        }
    }

    public static final class RefreshTimes {
        private final MessageDispatcher owner;

        RefreshTimes(MessageDispatcher owner) {
            this.owner = owner;
        }

        /** Stored refresh time of a sub-channel of the video list, 0 when unknown. */
        public long getRefreshTime(long parentId, long channelId) {
            return owner.channelTable(LIST_VIDEO).getChildRefreshTime(parentId, channelId);
        }
    }

    public static final class DispatchHandler extends Handler {
        private final MessageDispatcher owner;

        public DispatchHandler(MessageDispatcher owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            owner.ensureInitialized();
            InfoFlowDb db = owner.database;
            MessagePayload payload = msg.obj instanceof MessagePayload ? (MessagePayload) msg.obj : null;
            switch (msg.what) {
                case MSG_SAVE_CHANNELS:
                case MSG_UPDATE_CHANNELS: {
                    List channels = payload == null ? null : (List) payload.data;
                    if (channels != null) {
                        owner.channelTable(msg.arg1).replaceAll(channels);
                    }
                    reply(msg, payload, channels);
                    break;
                }
                case MSG_SAVE_CHOSEN_CHANNELS: {
                    List channels = payload == null ? null : (payload.list != null ? payload.list : (List) payload.data);
                    if (channels != null) {
                        owner.channelTable(msg.arg1).replaceAll(channels);
                    }
                    reply(msg, payload, channels);
                    break;
                }
                case MSG_READ_CHANNELS:
                    reply(msg, payload, owner.channelTable(msg.arg1).getAllChannels());
                    break;
                case MSG_SET_REFRESH_TIME: {
                    Bundle bundle = (Bundle) msg.obj;
                    owner.channelTable(msg.arg1).updateRefreshTime(bundle.getLong("id"), bundle.getLong("refresh_time"));
                    break;
                }
                case MSG_DELETE_NEWS:
                    if (msg.obj instanceof List) {
                        db.newsTable.deleteByNewsIds((List<String>) msg.obj);
                    }
                    break;
                case MSG_KEEP_CHANNEL_NEWS: {
                    long[] ids = ((Bundle) msg.obj).getLongArray("id");
                    if (ids != null && ids.length > 0) {
                        db.newsTable.deleteChannelsNotIn(ids);
                    }
                    break;
                }
                case MSG_SAVE_PAGE:
                    if (msg.obj instanceof ExtraMap) {
                        db.generalDataDao.save((ExtraMap) msg.obj);
                    }
                    break;
                case MSG_SAVE_CHANNEL:
                    if (msg.obj instanceof ChannelItem) {
                        owner.channelTable(msg.arg1).mergeItem((ChannelItem) msg.obj);
                    }
                    break;
                case MSG_SET_CHILD_REFRESH_TIME: {
                    Bundle bundle = (Bundle) msg.obj;
                    owner.channelTable(bundle.getInt("channel_list")).setChildRefreshTime(bundle.getLong("id"),
                            bundle.getLong("sub_id"), bundle.getLong("refresh_time"));
                    break;
                }
                case MSG_READ_SUBSCRIPTIONS:
                    reply(msg, payload, db.subscribeTable.queryAll());
                    break;
                case MSG_SAVE_SUBSCRIPTIONS: {
                    List items = payload == null ? null : (List) payload.data;
                    boolean saved = items != null && db.subscribeTable.replaceAll(items);
                    reply(msg, payload, Boolean.valueOf(saved));
                    break;
                }
                case MSG_MARK_READ: {
                    String id = (String) msg.obj;
                    db.readStatusTable.insertReadStatus(id, 1, System.currentTimeMillis());
                    db.newsTable.updateReadStatus(id, 1);
                    break;
                }
                default:
                    break;
            }
        }

        private static void reply(Message msg, MessagePayload payload, Object result) {
            if (payload != null) {
                payload.data = result;
                Message answer = Message.obtain();
                answer.what = msg.what;
                answer.arg1 = msg.arg1;
                payload.dispatch(answer);
                answer.recycle();
            }
        }
    }
}
