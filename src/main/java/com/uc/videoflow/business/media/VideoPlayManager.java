/*
 * Singleton, created on first use, that routes video playback between list items and one player
 * view. A caller first registers the host that should show the player, through attachListener or
 * switchListener, and then asks for playback. Requests go as framework messages through
 * dispatcher, and the synchronous PLAY_VIDEO reply is the player view that attachView hands to
 * that host. Pausing sends PAUSE_VIDEO, broadcasts a Paused player state and detaches the host,
 * and a change of the current channel id pauses first. The host and player view are held weakly
 * and currentView strongly, so switchListener can move the same view to another host.
 */
package com.uc.videoflow.business.media;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.push.PushReporter;
import com.uc.base.util.text.StringUtils;
import com.uc.a.a.a.cache.PageCache;
import com.uc.infoflow.sdk.core.model.channel.Channel;
import com.uc.infoflow.sdk.core.model.article.Article;
import com.uc.feed.sdk.core.data.content.BaseContent;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.data.ExtraMap;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.feed.sdk.core.resource.ResourceManager;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.MessageSender;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.media.mediaplayer.VideoPlayer;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.channel.widget.base.ShareDialog;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;
import com.uc.videoflow.channel.widget.data.ChannelItem;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class VideoPlayManager {
    private static VideoPlayManager instance;
    public static int STATE_IDLE = 0;
    public static int STATE_PLAYING = 1;
    public String lastUrl = "";
    /**
     * Ids of the feed's channels and of their direct children, kept in insertion order without
     * duplicates. It starts with 10016 only, and collectChannelIds replaces it.
     */
    private final Set channelIds;
    public BaseContent currentVideo;
    /**
     * Carries every player request. Methods that test it for null do nothing until it is set.
     */
    public MessageSender dispatcher;
    /**
     * Strong reference to the last attached player view, kept across host switches and pauses so
     * switchListener can move it. Only releasePlayer clears it.
     */
    private View currentView;
    /**
     * Channel of the current video. It starts at 100 and isCurrentChannelListed compares it with
     * channelIds.
     */
    public long currentId;
    public ShareDialog shareDialog;
    public boolean pendingPlay;
    public WeakReference pendingViewRef;
    public WeakReference mediaViewRef;
    /** Set once the player is released; cleared when a player view is attached again. */
    public boolean released;
    /** The attached player view, held weakly. */
    public WeakReference playerViewRef;
    /** Where the player plays: 2 is a follow channel page. */
    public int playScene;

    public static VideoPlayManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayManager();
        }
        return instance;
    }

    private VideoPlayManager() {
        this.currentId = 100L;
        this.channelIds = new LinkedHashSet();
        this.addChannelId(10016L);
    }

    private void addChannelId(long itemId) {
        this.channelIds.add(itemId);
    }

    /**
     * Replaces the listed ids with the id of each channel in the list and of each of its direct
     * children; deeper levels are not visited. A null list leaves the set as it was, while an
     * empty list clears it, the seeded 10016 included. Every element must be a Channel.
     */
    public final void collectChannelIds(List itemDataList) {
        if (itemDataList != null) {
            this.channelIds.clear();
            int i = 0;

            int j;
            for (j = itemDataList.size(); i < j; ++i) {
                Channel item = (Channel) itemDataList.get(i);
                this.addChannelId(item.id);
                List chl = item.children;
                if (chl != null && chl.size() > 0) {
                    for (int k = 0, childCount = chl.size(); k < childCount; ++k) {
                        item = (Channel) chl.get(k);
                        this.addChannelId(item.id);
                    }
                }
            }

        }
    }

    public final boolean isCurrentChannelListed() {
        Iterator iterator = this.channelIds.iterator();
        while (iterator.hasNext()) {
            long id = (Long) iterator.next();
            if (this.currentId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detaches the previously registered host before taking the new one, even when both are the
     * same host. On null it returns false and mediaViewRef still points at the old, now detached
     * host, so callers skip playback.
     */
    public final boolean attachListener(MediaViewHost viewHost) {
        if (mediaViewRef != null && mediaViewRef.get() != null) {
            ((MediaViewHost) mediaViewRef.get()).detachView();
        }
        if (viewHost == null) {
            return false;
        } else {
            mediaViewRef = new WeakReference(viewHost);
            return true;
        }
    }

    /**
     * The pause, with state 2 in arg1, runs before currentId changes, so it applies to the old
     * channel. An equal id does nothing.
     */
    public final void setCurrentId(long id) {
        if (id != this.currentId) {
            this.notifyPlayState(2);
            this.currentId = id;
        }

    }

    /**
     * Playback starts only for a ContentItem entity and only when a dispatcher is set; anything
     * else is ignored. The request travels as a Bundle: isPlayerPlaying is stored as showShare,
     * videoPageFrom as a string, and videoType is "1" for isWeMedia items and "0" otherwise.
     */
    public final void playVideo(BaseContent entity, String id, String url, String title,
                                boolean isAD, boolean isPlayerPlaying, int videoPageFrom, boolean autoPlay) {

        if (this.dispatcher != null) {
            if (entity instanceof ContentItem) {
                ContentItem article = (ContentItem) entity;
                Bundle vidoeInfo = new Bundle();
                vidoeInfo.putString("pageUrl", url);
                vidoeInfo.putString("title", title);
                vidoeInfo.putBoolean("adVideo", isAD);
                vidoeInfo.putBoolean("showShare", isPlayerPlaying);
                vidoeInfo.putString("videoId", id);
                vidoeInfo.putString("pageFrom", String.valueOf(videoPageFrom));
                vidoeInfo.putString("videoType", article.getMeta().isWeMedia ? "1" : "0");
                vidoeInfo.putBoolean("videoAutoPlay", autoPlay);
                Message msg = new Message();
                msg.what = MessageIds.PLAY_VIDEO;
                msg.obj = vidoeInfo;
                // The synchronous reply is taken as the player view. attachView ignores it unless
                // a host is registered.
                this.attachView((View) this.dispatcher.sendMessageSync(msg));
            }

        }
    }

    /**
     * Clears the tracker's prepared flag even without a dispatcher, but the pause message, the
     * Paused broadcast and the host detach run only once a dispatcher is set. Shown callers pass 1
     * (releasePlayer, stopPlayback) and 2 (setCurrentId) as arg1.
     */
    public final void notifyPlayState(int state) {
    	PlayerStateTracker.InstanceHolder.getInstance().isPrepared = false;
        if (this.dispatcher != null) {
            Message st = Message.obtain();
            st.what = MessageIds.PAUSE_VIDEO;
            st.arg1 = state;
            this.dispatcher.sendMessageSync(st);
            DispatchEvent event = DispatchEvent.obtain(FrameworkConstants.PLAYER_STATE, EventRouter.MediaPlayerHost.Paused);
            EventDispatcher.getInstance().dispatch(event);
            this.detachViewOfListener();
        }

    }

    public final void detachViewOfListener() {
        if (this.mediaViewRef != null && this.mediaViewRef.get() != null) {
            ((MediaViewHost) this.mediaViewRef.get()).detachView();
        }

    }

    /**
     * Clears the prepared flag the same way notifyPlayState does; sendNext leaves the flag as it
     * is.
     */
    public final void sendPrevious() {
    	PlayerStateTracker.InstanceHolder.getInstance().isPrepared = false;
    	if (this.dispatcher != null) {
            this.dispatcher.sendMessage(MessageIds.PLAY_PREVIOUS, 0L);
        }

    }

    public final void sendNext() {
        if (this.dispatcher != null) {
            this.dispatcher.sendMessage(MessageIds.PLAY_NEXT, 0L);
        }

    }

    /**
     * Returns null unless both the short URL and the full URL are non-empty. The short URL goes
     * into pageUrl and the full URL into shareUrl, and a missing cover gives an empty imgUrl.
     */
    public static Bundle buildShareBundle(ContentItem article) {
        String shortUrl = article.getMeta().getShortUrl();
        String url = article.getUrl();
        if (!StringUtils.isEmpty(shortUrl) && !StringUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", article.getMeta().getItemId());
            bundle.putString("title", article.getInfo().title);
            bundle.putString("pageUrl", shortUrl);
            bundle.putString("shareUrl", url);
            bundle.putBoolean("isWeMedia", article.getMeta().isWeMedia);
            ImageInfo ii = ContentItem.getCoverImage(article.getMeta());
            bundle.putString("imgUrl", ii == null ? "" : ii.url);
            return bundle;
        } else {
            return null;
        }
    }

    public final void checkListener() {
        if (this.mediaViewRef == null || this.mediaViewRef.get() != null) {
            return;
        }

    }

    /**
     * Only if the event's host registers does this switch the channel (pausing the old one) and
     * play. The click stat and the push report are sent either way.
     */
    public static void onVideoClicked(EventMessage msg) {
        ChannelItem info = ChannelItem.from(msg);
        MediaViewHost caller = (MediaViewHost) msg.get(EventKeys.VIEW_HOST);
        boolean autoPlay = msg.get(EventKeys.EXTRA_VALUE, Integer.valueOf(0)) != 0;
        if (getInstance().attachListener(caller)) {
            getInstance().setCurrentId(info.channelId);
            VideoFlowStat.getInstance().setChannelId(info.channelId);
            getInstance().playVideo(info.content, (String) msg.get(EventKeys.VIDEO_ID), info.url, info.title, false, autoPlay, info.pageFrom, false);
        }
        // Click position is "1" when the content has a tag and "2" when the tag is empty.
        int cpPos = StringUtils.isEmpty(info.content.getTag()) ? 2 : 1;
        long channelId = info.channelId;
        StatEvent statEvent = new StatEvent();
        statEvent.put("ev_ct", "infoflow").put("ev_ac", "click").put("ck_po", String.valueOf(cpPos)).put("ch_id", String.valueOf(channelId));
        StatReporter.commit("corepv", statEvent.build());
        PushReporter.report(channelId, "2");
    }

    /**
     * Sends the same PLAY_VIDEO request as playVideo, but with no content entity or videoId. Ad,
     * share and auto-play are all false, and fromInfoFlow picks videoType "1" or "0".
     */
    public static void playFromPage(MediaViewHost caller, String url, String title, int videoPageFrom, boolean fromInfoFlow) {
        if (getInstance().attachListener(caller)) {
            VideoPlayManager manager = getInstance();
            Bundle videoInfo = new Bundle();
            videoInfo.putString("pageUrl", url);
            videoInfo.putString("title", title);
            videoInfo.putBoolean("adVideo", false);
            videoInfo.putBoolean("showShare", false);
            videoInfo.putString("pageFrom", String.valueOf(videoPageFrom));
            videoInfo.putString("videoType", fromInfoFlow ? "1" : "0");
            videoInfo.putBoolean("videoAutoPlay", false);
            Message msg = new Message();
            msg.what = MessageIds.PLAY_VIDEO;
            msg.obj = videoInfo;
            manager.attachView((View) manager.dispatcher.sendMessageSync(msg));
        }

    }

    /**
     * Always asks the player for its stat through VIDEO_PLAY_STAT. The article report follows only
     * for ContentItem content, tagged "2_1" when fullscreen and "2_2" otherwise.
     */
    public final void reportPlayStat(boolean isPlayFullscreen, EventMessage msg) {
        ChannelItem info = ChannelItem.from(msg);
        this.dispatcher.sendMessage(MessageIds.VIDEO_PLAY_STAT, 0L);
        String from;
        if (info.content instanceof ContentItem) {
            ContentItem article = info.content;
            VideoFlowStat vfs = VideoFlowStat.getInstance();
            from = isPlayFullscreen ? "2_1" : "2_2";
            vfs.reportArticleEx(article, info.pageFrom, false, from);
        }

    }

    /**
     * Counts a like locally: the article's like count goes up by one, and the new counts are
     * cached as page 2 under the article id. For example, 5 likes and 1 opposition are stored as
     * periods (1, 6, 1). The like URL is loaded only when set, and the stat is tagged "3".
     */
    public static void onVideoPraised(EventMessage msg) {
        ChannelItem info = ChannelItem.from(msg);
        if (info.content instanceof ContentItem) {
            ContentItem article = info.content;
            ExtraMap extra = ExtraMap.create(article.getId(), 2);
            int likeCount = article.getInfo().likeCount;
            int oppositionCount = article.getInfo().oppositionCount;
            ++likeCount;
            article.setLikeCount(likeCount);
            extra.setPeriods(1, likeCount, oppositionCount);
            PageCache.getInstance().putPage(2, article.getId(), extra);
            if (StringUtils.isNotEmpty(article.getInfo().likeUrl)) {
                ResourceManager.getInstance();
                ResourceManager.loadResource(article.getInfo().likeUrl);
            }

            VideoFlowStat.getInstance().reportArticleEx(article, info.pageFrom, false, "3");
        }

    }

    public final int getCurrentIndex() {
        return (Integer) this.dispatcher.sendMessageSync(MessageIds.GET_CURRENT_INDEX);
    }

    public final void resetProgress() {
        this.dispatcher.sendMessageSync(MessageIds.RESET_PROGRESS);
    }

    /**
     * Sends through the framework manager rather than dispatcher. The event is recycled right
     * after the synchronous send returns, so the handler must not keep it.
     */
    public static void sendPlayRequest(Rect area, VideoPlayer.FrameListener listener) {
        EventMessage event = EventMessage.obtain();
        event.put(EventKeys.KEY_RECT, area);
        event.put(EventKeys.KEY_FRAME_LISTENER, listener);
        Message message = Message.obtain();
        message.what = MessageIds.PLAY_IN_AREA;
        message.obj = event;
        FrameworkManager.getInstance().sendMessageSync(message);
        event.recycle();
    }

    /**
     * Records the view only while a registered host is still alive; otherwise the view is dropped
     * and currentView stays as it was. A successful attach clears released.
     */
    public final void attachView(View view) {
        if (mediaViewRef != null && mediaViewRef.get() != null) {
            ((MediaViewHost) mediaViewRef.get()).attachView(view);
            currentView = view;
            playerViewRef = new WeakReference(view);
            released = false;
        }
    }

    /** Pauses, detaches the host and forgets the player view. */
    public final void releasePlayer() {
        // Unlike stopPlayback, this also forgets currentView, so a later switchListener has no
        // view to move.
        notifyPlayState(1);
        released = true;
        currentView = null;
        playerViewRef = null;
    }

    /** Takes the player view out of the list it was placed in. */
    public final void removeVideoView(View view) {
        // Does nothing when the view has no parent or its parent is not a ViewGroup.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** True while the current channel is one of the feed's channels. */
    public final boolean isPlayingInFeed() {
        return isCurrentChannelListed();
    }

    /**
     * Pauses with state 1 and detaches the host, but keeps currentView so the same view can be
     * attached again.
     */
    public final void stopPlayback() {
        notifyPlayState(1);
    }

    public final void setPlayScene(int scene) {
        playScene = scene;
    }

    /** A playlist entry, read by the player's related list: returns null without a page URL. */
    public static Bundle toBundle(Article article) {
        // Unlike buildShareBundle, this needs no short URL: the page URL fills both pageUrl and
        // shareUrl, videoId repeats the item id, and the entry is never marked as an ad.
        String url = article.getUrl();
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pageUrl", url);
        bundle.putString("title", article.getInfo().title);
        bundle.putString("id", article.getMeta().getItemId());
        bundle.putString("shareUrl", url);
        bundle.putBoolean("isWeMedia", article.getMeta().isWeMedia);
        ImageInfo cover = ContentItem.getCoverImage(article.getMeta());
        bundle.putString("imgUrl", cover == null ? "" : cover.url);
        bundle.putString("videoId", article.getMeta().getItemId());
        bundle.putBoolean("adVideo", false);
        bundle.putString("videoType", article.getMeta().isWeMedia ? "1" : "0");
        return bundle;
    }

    /** Moves the player to the host that the event names. */
    public static void handleVideoEvent(EventMessage msg) {
        getInstance().switchListener((MediaViewHost) msg.get(EventKeys.VIEW_HOST));
    }

    /**
     * The old host gives up the player only when it differs from the new one. The view is then
     * pulled from its parent, because a view can have only one parent, and only after that is it
     * handed to the newly registered host. With no current view, only the registration changes.
     */
    public final void switchListener(MediaViewHost newViewHost) {
        if (mediaViewRef != null && mediaViewRef.get() != null && mediaViewRef.get() != newViewHost) {
            ((MediaViewHost) mediaViewRef.get()).detachView();
        }
        if (currentView != null && currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        attachListener(newViewHost);
        if (mediaViewRef != null && mediaViewRef.get() != null && currentView != null) {
            ((MediaViewHost) mediaViewRef.get()).attachView(currentView);
        }
    }
}
