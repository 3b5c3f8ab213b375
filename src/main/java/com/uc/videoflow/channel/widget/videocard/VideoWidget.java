/*
 * Video feed card that binds a ContentItem to a VideoPlayerCardView and keeps the one shared
 * VideoPlayManager player in step with the card's place in the list. bindCard resets state and
 * then takes or releases the player, depending on whether the item id matches
 * VideoPlayManager.lastUrl. It then builds the author, tag, share, favorite and comment handlers
 * and may arm a one-time teach hint. onEvent reacts to list scroll and animation events by sending
 * player commands through handleCommand, which handles two ids itself and forwards the rest to the
 * base card. draw() paints the hint bubble over the card while its animator runs.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.device.ScreenUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.infoflow.data.core.card.CardType;
import com.uc.feed.sdk.model.data.item.ArticleItem;
import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.card.ErrorPanel;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.media.MediaPlayerView;
import com.uc.videoflow.business.media.MediaViewHost;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.notification.ArouseNotifier;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;

import java.util.List;

/**
 * Card showing a playable video with its author, tags and action buttons.
 */
public final class VideoWidget extends BaseCardView {
    static long sLastShowTime;
    public VideoPlayerCardView videoCardView;
    public boolean isDataBound;
    /**
     * Overlay that fills the card's image area, set up in initViews; bindCard stamps it with the
     * current item id.
     */
    VideoGuideView playerHolder;
    /**
     * Starts as an empty string so the equals() checks against lastUrl in onEvent can run before
     * any bind.
     */
    String cardId = "";
    /** The item bound last. */
    BaseItem cardItem;
    /**
     * Runnable queued on TaskScheduler; reset() removes it from the scheduler before dropping the
     * reference.
     */
    private Runnable pendingTask;
    /**
     * Per-card state for the subscribe teach hint: bindCard arms its animator and draw() lays out
     * and paints the hint.
     */
    private TeachHintController guideHelper;
    /**
     * Set when the player is scrolled mostly out of view while VideoPlayManager's current index is
     * 1. A later type 1 event uses it to choose between a visibility report and a playback report.
     * reset() and event type 4 clear it.
     */
    private boolean pendingClose;
    /**
     * When true, an account status of 101 or 105 arriving in onNotify replays a click on the
     * favorite button.
     */
    boolean autoSubscribe = false;

    public VideoWidget(Context context) {
        super(context);
        // The divider spans the full width, is 1px tall and sits at the bottom edge (gravity 80 is
        // Gravity.BOTTOM).
        divider.setLayoutParams(new FrameLayout.LayoutParams(-1, 1, 80));
        onThemeChanged();

        // All four notifications arrive in onNotify; only account status gets handling beyond the
        // base class.
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_NETWORK_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_ORIENTATION_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_FONT_SIZE_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_ACCOUNT_STATUS);

        isDataBound = false;
        guideHelper = new TeachHintController(this);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_list_video_divider_color"));
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("video_widget_divider_color"));

        // videoCardView may still be null if this runs before initViews has built it.
        if (videoCardView != null) {
            videoCardView.applyTheme();
        }
    }

    /**
     * Returns true for event types 1 to 4 and false for any other. Type 1 carries a list state:
     * for state 0, on the card whose id matches lastUrl, it re-targets or parks the player; any
     * other state sends playback status false. Type 2 checks how much of the content layer is
     * visible while scrolling. Type 3 switches hardware layers around animations. Type 4 clears
     * pendingClose.
     */
    @Override
    public final boolean onEvent(int eventType, EventMessage eventMessage, EventMessage resultMessage) {
        boolean consumed = false;
        switch (eventType) {
            case 1:
                int state = (Integer) eventMessage.get(EventKeys.KEY_LIST_STATE);
                if (state == 0) {
                    if (cardId.equals(VideoPlayManager.getInstance().lastUrl)) {
                        View parent = (View) getParent();
                        if (parent != null) {
                            // The content layer's edges are converted to the parent's coordinates:
                            // the card's top plus the layer's offset inside the card.
                            int top = this.getTop() + videoCardView.contentLayer.getTop();
                            int bottom = this.getTop() + videoCardView.contentLayer.getBottom();
                            int height = parent.getHeight();
                            // The player is handed to this card if either edge lies strictly
                            // inside the list. For example, with height 1000, top -200 and bottom
                            // 300, the card qualifies through its bottom edge.
                            if (top > 0 && top < height || bottom > 0 && bottom < height) {
                                sendPlayerChangedEvent(videoCardView);
                            }
                        } else {
                            // The card is off the list but still holds the player, so command 108
                            // is issued with no message.
                            if (videoCardView.hasPlayerView()) {
                                EventMessage em = EventMessage.obtain();
                                em.put(EventKeys.KEY_ITEM_ID, cardItem.getId());

                                handleCommand(108, null, null);
                                em.recycle();
                            }
                        }

                        if (videoCardView.hasPlayerView() && pendingClose) {
                            int top = this.getTop() + videoCardView.contentLayer.getTop();
                            int bottom = this.getTop() + videoCardView.contentLayer.getBottom();
                            // With no parent the height is 0, so the full-visibility test below
                            // can never pass and the else branch sends playback status true.
                            int height = parent == null ? 0 : parent.getHeight();
                            // The card reports itself visible and drops pendingClose only when the
                            // whole content layer is inside the list; otherwise pendingClose stays
                            // set.
                            if (top >= 0 && top <= height && bottom > 0 && bottom < height) {
                                sendVisibilityEvent(true);
                                pendingClose = false;
                            } else {
                                sendPlaybackEvent(true);
                            }
                            consumed = true;
                            break;
                        }
                    }
                    // Reached when this card does not match lastUrl, or when no close is pending.
                    sendPlaybackEvent(true);
                    consumed = true;
                    break;
                }
                // Any list state other than 0 sends playback status false.
                sendPlaybackEvent(false);
                consumed = true;
                break;
            case 2:
                View parent = (View) getParent();
                // Only the card whose id matches lastUrl reacts to scrolling.
                if (parent != null && null != videoCardView && null != cardItem
                        && cardId.equals(VideoPlayManager.getInstance().lastUrl)) {
                    int top = this.getTop() + videoCardView.contentLayer.getTop();
                    int bottom = this.getTop() + videoCardView.contentLayer.getBottom();
                    // This is four fifths of the content layer's height; a 500px layer gives 400.
                    int topBottom = (videoCardView.contentLayer.getBottom() - videoCardView.contentLayer.getTop()) * 4 / 5;
                    int height = parent.getHeight();
                    if (videoCardView.hasPlayerView()) {
                        // more than a fifth of the player has left the list viewport
                        if (top + topBottom > height || bottom - topBottom < 0) {
                            // With that 500px layer in a 1000px list, top 650 gives 650 + 400 >
                            // 1000, so the player is closed. pendingClose is set only when the
                            // current index is 1, so that a later type 1 event can follow up.
                            if (VideoPlayManager.getInstance().getCurrentIndex() == 1) {
                                pendingClose = true;
                            }

                            handleCommand(108, null, null);
                        }
                    } else {
                        // A card without the player claims it when its layer straddles the list's
                        // top edge or its bottom edge.
                        if (top < 0 && bottom > 0 || top < height && bottom > height) {
                            sendPlayerChangedEvent(videoCardView);
                        }
                    }
                }
                consumed = true;
                break;
            case 3:
                if (videoCardView != null) {
                    int animState = (Integer) eventMessage.get(EventKeys.KEY_STATUS);
                    if (animState == 3) {
                        VideoPlayerCardView cardView = videoCardView;
                        // end() jumps a running animator to its final value, while cancel() stops
                        // it where it is. The animating and fading flags decide which of the two
                        // is used.
                        if (cardView.focusAnimator != null) {
                            if (cardView.animating) {
                                cardView.focusAnimator.end();
                            } else {
                                cardView.focusAnimator.cancel();
                            }
                        }
                        if (cardView.fadeAnimator != null) {
                            if (cardView.fading) {
                                cardView.fadeAnimator.end();
                            } else {
                                cardView.fadeAnimator.cancel();
                            }
                        }
                        // States 3 and 0 turn the hardware layer on and states 4 and 1 turn it
                        // off; any other value leaves the layer type unchanged.
                        videoCardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else if (animState == 4) {
                        videoCardView.setLayerType(View.LAYER_TYPE_NONE, null);
                    } else if (animState == 0) {
                        videoCardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        VideoPlayerCardView cardView = videoCardView;
                        // Refreshes the favorite mark from the Favorites store for the card's
                        // video id.
                        cardView.setFavorite(Favorites.isFavorite(cardView.videoId));
                    } else if (animState == 1) {
                        videoCardView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
                consumed = true;
                break;
            case 4:
                pendingClose = false;

                consumed = true;
                break;
            default:
                break;
        }
        return consumed;
    }

    /**
     * Reports visibility through command 139, with a boolean KEY_STATUS.
     */
    private void sendVisibilityEvent(boolean visible) {
        EventMessage em = EventMessage.obtain();
        em.put(EventKeys.KEY_STATUS, visible);
        handleCommand(139, em, null);
        em.recycle();
    }

    /**
     * Sends command 140 only when the current index is 1, the shared media view reference is alive
     * and attached, and this card holds the player view; otherwise it does nothing.
     */
    private void sendPlaybackEvent(boolean playing) {
        if (VideoPlayManager.getInstance().getCurrentIndex() == 1) {
            VideoPlayManager playManager = VideoPlayManager.getInstance();
            if (playManager.mediaViewRef != null && playManager.mediaViewRef.get() != null
                    && ((MediaViewHost) playManager.mediaViewRef.get()).isAttached()
                    && videoCardView.hasPlayerView()) {
                EventMessage em = EventMessage.obtain();
                em.put(EventKeys.KEY_STATUS, playing);
                handleCommand(140, em, null);
                em.recycle();
            }
        }
    }

    @Override
    public final void initViews(Context context) {
        setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8),
                0,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8),
                0);

        videoCardView = new VideoPlayerCardView(context, this, 0);
        addView(videoCardView, -1, -2);

        playerHolder = new VideoGuideView(context, this);
        // The guide view both fills the image container and is registered as the card's overlay.
        videoCardView.overlayView = playerHolder;
        videoCardView.imageContainer.addView(playerHolder, -1, -1);

        useCommonStyle = false;
    }

    /**
     * Precondition: initViews has run and card is a ContentItem of type VIDEO_CARD; otherwise a
     * RuntimeException names the actual type. The steps run in order: reset the previous binding,
     * sync the shared player, lay out video, author and tags, then wire listeners and the teach
     * hint, so every listener refers to the new item.
     */
    @Override
    public final void bindCard(int position, CardItem card) {
        if (videoCardView == null || card == null || !(card instanceof ContentItem)
                || card.getCardType() != CardType.VIDEO_CARD) {
            throw new RuntimeException("Invalid card data or video widget is null. DataType:" + (card == null ? "null" : String.valueOf(card.getCardType())) + " CardType:" + CardType.VIDEO_CARD);
        }
        reset();

        ContentItem card2 = (ContentItem) card;
        this.cardItem = card;
        // cardId is the content's item id, the value compared with lastUrl throughout this class.
        cardId = card2.getContent().getItemId();

        // A card holds the shared player only while its item id equals lastUrl. With no lastUrl,
        // or a different one, it releases the player through command 104; with a matching one it
        // takes the listener back if it lacks the player view.
        String videoUrl = VideoPlayManager.getInstance().lastUrl;
        if (StringUtils.isEmpty(videoUrl)) {
            if (videoCardView.hasPlayerView()) {
                handleCommand(104, null, null);
            }
        } else if (cardId.equals(videoUrl)) {
            if (!videoCardView.hasPlayerView()) {
                VideoPlayManager.getInstance().switchListener(videoCardView);
            }
        } else {
            if (videoCardView.hasPlayerView()) {
                handleCommand(104, null, null);
            }
        }

        // The first card in the list gets no divider.
        videoCardView.setDividerVisible(position != 0);

        int width = ScreenUtil.getScreenWidth();
        // 16:9 video area
        int height = (int) (width * 0.5625f);
        // For example, a 1080px screen gives 1080 × 0.5625 = 607.5, which truncates to 607.
        videoCardView.bindVideo(card2, width, height);

        if (card2.getContent().hasAuthor) {
            VideoPlayerCardView cardView = videoCardView;
            AuthorClickListener clickListener = new AuthorClickListener(this, card2);
            if (card instanceof ContentItem) {
                String avatarUrl = ((ContentItem) card).getContent().authorAvatarUrl;
                cardView.authorName = ((ContentItem) card).getContent().authorName;
                // The follow entry appears only when both the avatar URL and the author name are
                // non-empty.
                if (!StringUtils.isEmpty(avatarUrl) && !StringUtils.isEmpty(cardView.authorName)) {
                    cardView.followContainer.setVisibility(View.VISIBLE);
                    cardView.followIcon.setVisibility(View.VISIBLE);
                    cardView.followContainer.setOnClickListener(clickListener);
                    cardView.prepareAuthorName(cardView.authorName);
                    cardView.imageLoader.displayWithOptions(avatarUrl, cardView.followIcon, cardView.imageOptions);
                    cardView.followLabel.setText(cardView.authorName);
                    int tagTextLength = cardView.tagTextLength;
                    // The author name's length is charged to the same character budget the tags
                    // use below.
                    cardView.tagTextLength = (StringUtils.isEmpty(cardView.authorName) ? 0 : cardView.authorName.length()) + tagTextLength;
                    FollowManager.Singleton.INSTANCE.addObserver(cardView.itemListener);
                }
            }
        }

        List<ArticleItem> extraInfoList = card2.getContent().tags;
        if (extraInfoList != null && !extraInfoList.isEmpty()) {
            VideoPlayerCardView cardView = videoCardView;
            // Tag views are rebuilt from scratch: the name list is cleared and a new horizontal
            // row, centered vertically (orientation 0, gravity 16), is added to actionLeft.
            cardView.tagViews.clear();
            cardView.tagLayout = new LinearLayout(cardView.getContext());
            cardView.tagLayout.setOrientation(0);
            cardView.tagLayout.setGravity(16);
            cardView.actionLeft.addView(cardView.tagLayout, new LinearLayout.LayoutParams(-1, -1));
            // Tags with empty names are skipped. A tag that does not fit the budget is also
            // skipped, but the loop keeps going, so a shorter tag later in the list can still be
            // shown.
            for (ArticleItem tag : extraInfoList) {
                if (!StringUtils.isEmpty(tag.name)) {
                    String tagName = tag.name;
                    TagClickListener tagListener = new TagClickListener(this, tag.name, tag.url, tag.extraInfo, tag.extraParam, card2);
                    // author name and tags share a budget of 12 characters
                    if (!StringUtils.isEmpty(tagName) && tagName.length() + cardView.tagTextLength <= 12) {
                        // Each accepted tag charges one extra character. For example, starting
                        // from 5 (the author name), a 4-character tag fits (9 ≤ 12) and raises the
                        // total to 10; a 2-character tag then fits (12) and raises it to 13, after
                        // which nothing fits.
                        cardView.tagTextLength += tagName.length() + 1;
                        TextView hashView = new TextView(cardView.getContext());
                        hashView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6), 0,
                                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4), 0);
                        hashView.setText("#");
                        hashView.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
                        // Style 3 is bold italic, and text sizes use unit 0, which is pixels.
                        hashView.setTypeface(hashView.getTypeface(), 3);
                        hashView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
                        TextView nameView = new TextView(cardView.getContext());
                        nameView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
                        nameView.setPadding(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2),
                                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_7),
                                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
                        nameView.setText(tagName);
                        nameView.setSingleLine();
                        nameView.setGravity(17);
                        nameView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
                        LinearLayout tagView = new LinearLayout(cardView.getContext());
                        tagView.setOnClickListener(tagListener);
                        tagView.setBackgroundDrawable(DrawableUtils.createStrokeDrawable(
                                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12),
                                1, ThemeManager.getInstance().theme.getColor("default_yellow")));
                        LinearLayout.LayoutParams hashParams = new LinearLayout.LayoutParams(-2, -2);
                        hashParams.gravity = 16;
                        tagView.addView(hashView, hashParams);
                        tagView.addView(nameView);
                        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
                        tagParams.rightMargin = ThemeUtil.dpToPx(7.0F);
                        tagParams.gravity = 16;
                        cardView.tagLayout.addView(tagView, tagParams);
                        // Only the name views are kept in tagViews; draw() may use the first one
                        // as the hint's anchor.
                        cardView.tagViews.add(nameView);
                    }
                }
            }
        }

        ErrorPanel errorPanel = ContentItem.getThumbnail(card2.getContent());
        // The notifier receives the thumbnail URL only while the stored flag is false and the
        // content has a thumbnail.
        if (!PrefsStore.getBoolean("E30D01B7B405FCCFD8481B76C7BC20EB", false) && errorPanel != null) {
            ArouseNotifier arouseNotifier = ArouseNotifier.Holder.INSTANCE;
            arouseNotifier.channelUrl = errorPanel.url;
            arouseNotifier.sendMergedNotification();
        }

        // The share icon is the thumbnail URL sized to the video area, encoded on low-end devices;
        // it is empty when there is no thumbnail.
        String tabIcon = errorPanel == null ? "" : errorPanel.url;
        if (tabIcon != null) {
            tabIcon = InfoFlowImageLoader.addSize(tabIcon, width, height);
            if (InfoFlowImageLoader.isLowEndDevice()) {
                tabIcon = InfoFlowImageLoader.encodeUrl(tabIcon);
            }
        }

        String url = card2.getContent().getPlayUrl();
        String title = card2.getArticle().title;
        CardPlayClickListener listener = new CardPlayClickListener(this, url, title);
        videoCardView.setOnPlayClickListener(listener);

        ShareClickListener shareListener = new ShareClickListener(this, card2.getArticle().title, card2.getUrl(), tabIcon, card.getCardType());
        if (videoCardView.moreButton != null) {
            videoCardView.moreButton.setOnClickListener(shareListener);
        }

        FavoriteClickListener favListener = new FavoriteClickListener(this);
        videoCardView.favoriteButton.setOnClickListener(favListener);

        ThrottledActionClickListener throttledActionListener = new ThrottledActionClickListener(this);
        videoCardView.commentButton.setOnClickListener(throttledActionListener);

        playerHolder.videoId = cardId;

        // Auto-play runs only on a card that lacks the player view, so the card already holding
        // the player is not started again.
        if (PlayerStateTracker.InstanceHolder.getInstance().autoPlay && !videoCardView.hasPlayerView()) {
            videoCardView.setAutoPlayMode(true);
            videoCardView.startPlay();
        }

        TeachHintController guideHelper = this.guideHelper;
        String id = card2.getId();
        // A subscribe entry exists when the content has an author or a non-empty tag list; the
        // hint requires one.
        boolean hasSubscribeEntry = card2.getContent().hasAuthor || (extraInfoList != null && !extraInfoList.isEmpty());
        // A hint animation still running for a different card is ended before this card may arm a
        // new one.
        if (TeachHintController.sAlive && guideHelper.animator != null && guideHelper.animator.isRunning()
                && !TextUtils.equals(guideHelper.lastCardId, id)) {
            guideHelper.animator.end();
        }
        // the subscribe hint is shown once, on the first card, after a few earlier sessions
        if (!TeachHintController.sAlive && position <= 0
                && PrefsStore.getInt("98F7EFE378381FF3919610FD38F8C7E6", 0) >= 2
                && !PrefsStore.getBoolean("FC81224BA4EC8626C7F8DCB4226EAA68", false)
                && hasSubscribeEntry) {
            // sAlive is static, so once it is set no other card arms a hint; the stored flag stops
            // the hint from being armed again in later runs.
            TeachHintController.sAlive = true;
            PrefsStore.setBoolean("FC81224BA4EC8626C7F8DCB4226EAA68", true);
            if (guideHelper.animator == null) {
                // Builds a linear 0-to-4 animation over 3 seconds whose listeners drive the hint;
                // bindCard does not start it.
                guideHelper.animator = ValueAnimator.ofFloat(0.0F, 4.0F);
                guideHelper.animator.setDuration(3000L);
                guideHelper.animator.setInterpolator(new LinearInterpolator());
                guideHelper.animator.addListener(new TeachHintAnimatorListener(guideHelper));
                guideHelper.animator.addUpdateListener(new TeachHintUpdateListener(guideHelper));
            }
        }
        // Recorded last, so the next bind compares against the card just bound.
        guideHelper.lastCardId = id;
    }

    /**
     * A card that leaves the window releases the player with command 104 unless the shared player
     * view is wider than it is tall. For example, 1920×1080 keeps the player and 1080×1920
     * releases it. isDataBound is cleared either way.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoCardView.hasPlayerView()) {
            VideoPlayManager playManager = VideoPlayManager.getInstance();
            boolean isHorizontalVideo = false;
            if (playManager.playerViewRef != null) {
                MediaPlayerView playerView = (MediaPlayerView) playManager.playerViewRef.get();
                if (playerView != null) {
                    View view = (View) playerView;
                    isHorizontalVideo = view.getWidth() > view.getHeight();
                }
            }
            if (!isHorizontalVideo) {
                handleCommand(104, null, null);
            }
        }
        isDataBound = false;
    }

    /**
     * Resets first, then reports the player as not visible if this card holds it.
     */
    @Override
    public final void onPause() {
        reset();
        if (videoCardView != null && videoCardView.hasPlayerView()) {
            sendVisibilityEvent(false);
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }

    /**
     * Shared by bindCard, onPause and notifyThrottledClick. The pending task is removed from the
     * scheduler before its reference is dropped.
     */
    private void reset() {
        isDataBound = false;
        pendingClose = false;

        if (pendingTask != null) {
            TaskScheduler.removeRunnable(pendingTask);
        }
        pendingTask = null;

        if (videoCardView != null) {
            videoCardView.reset();
        }
    }

    /** A throttled action on the card (it opens the card's page) first resets the card's play state. */
    static void notifyThrottledClick(VideoWidget card) {
        card.reset();
    }

    @Override
    public final int getCardType() {
        return CardType.VIDEO_CARD;
    }

    /**
     * Command 351 runs animateToPlay(false) and still forwards to super.onEvent. Command 353 sets
     * play-button visibility from KEY_VISIBLE and returns true without forwarding, even when em is
     * null. Every other id goes to super.onEvent unchanged.
     */
    @Override
    public final boolean handleCommand(int commandId, EventMessage em, EventMessage result) {
        switch (commandId) {
            case 351:
                videoCardView.animateToPlay(false);
            default:
                break;
            case 353:
                if (em != null) {
                    videoCardView.setPlayButtonVisible((Boolean) em.get(EventKeys.KEY_VISIBLE));
                }
                return true;
        }
        return super.onEvent(commandId, em, result);
    }

    /**
     * Offers the given view as the new media host through command 109.
     */
    private void sendPlayerChangedEvent(MediaViewHost playerHolder) {
        EventMessage em = EventMessage.obtain();
        em.put(EventKeys.KEY_MEDIA_HOST, playerHolder);
        handleCommand(109, em, null);
        em.recycle();
    }

    /**
     * Orientation and font-size notifications get only the base handling. For account status, a
     * Bundle status of 101 or 105 replays a favorite click while autoSubscribe is set; a null
     * Bundle is ignored.
     */
    @Override
    public final void onNotify(DispatchEvent event) {
        super.onNotify(event);
        if (event.id != FrameworkConstants.NOTIFY_ORIENTATION_CHANGED && event.id != FrameworkConstants.NOTIFY_FONT_SIZE_CHANGED) {
            if (event.id == FrameworkConstants.NOTIFY_ACCOUNT_STATUS) {
                Bundle data = (Bundle) event.data;
                if (data != null) {
                    int state = data.getInt("status");
                    if (autoSubscribe && (state == 101 || state == 105)) {
                        videoCardView.favoriteButton.performClick();
                    }
                }
            }
        }
    }

    /**
     * The hint is set up at most once per guideHelper (the shown flag), is posted to appear after
     * 200 ms, and is painted after the card itself so it sits on top.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        TeachHintController guideHelper = this.guideHelper;

        if (guideHelper.animator != null) {
            if (!guideHelper.shown && TeachHintController.sAlive) {
                guideHelper.shown = true;

                // Built only once. The hint is measured and laid out by hand in the card view's
                // coordinates, because it is drawn straight onto this canvas.
                if (guideHelper.hintView == null) {
                    Rect startAnchor = new Rect();
                    Rect hostAnchor = new Rect();

                    VideoPlayerCardView cardView = guideHelper.owner.videoCardView;
                    View anchorView = cardView;
                    // The anchor defaults to the whole card view. With tags present it is the
                    // follow label if that label sits right of the left edge, otherwise the first
                    // tag name.
                    if (cardView.tagViews != null && cardView.followLabel != null && !cardView.tagViews.isEmpty()) {
                        anchorView = cardView.followLabel != null && cardView.followLabel.getLeft() > 0
                                ? cardView.followLabel : (TextView) cardView.tagViews.get(0);
                    }
                    anchorView.getGlobalVisibleRect(startAnchor);
                    guideHelper.owner.videoCardView.getGlobalVisibleRect(hostAnchor);
                    int paddingH = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12);
                    guideHelper.hintView = new TextView(guideHelper.owner.getContext());
                    guideHelper.hintView.setText(ThemeUtil.getStringById(R.string.subscribe_tag_hint));
                    guideHelper.hintView.setBackgroundDrawable(ThemeUtil.getDrawable("guide_subscribe_tag.9.png"));
                    guideHelper.hintView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
                    guideHelper.hintView.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
                    guideHelper.hintView.setGravity(17);
                    guideHelper.hintView.setPadding(guideHelper.hintView.getPaddingLeft() + paddingH,
                            0,
                            paddingH,
                            0);
                    guideHelper.hintView.setHeight((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32));
                    guideHelper.hintView.measure(-2, -2);
                    // The hint sits just right of the anchor and is centered on it vertically. For
                    // example, with anchor top 500 and height 40, host top 300 and hint height 80,
                    // top = 500 − 300 − (80 − 40) / 2 = 180.
                    int left = startAnchor.right - hostAnchor.left;
                    int top = startAnchor.top - hostAnchor.top - (guideHelper.hintView.getMeasuredHeight() - startAnchor.height()) / 2;
                    int right = guideHelper.hintView.getMeasuredWidth() + left;
                    int bottom = guideHelper.hintView.getMeasuredHeight() + top;
                    guideHelper.hintView.layout(left, top, right, bottom);
                }

                guideHelper.owner.postDelayed(new ShowTeachHintRunnable(guideHelper), 200L);
            }

            // Painted only while the animator runs and the hint is visible, inside an alpha layer
            // taken from the view's alpha (0.5 gives 127); the canvas is then restored.
            if (guideHelper.hintView != null && guideHelper.animator.isRunning() && guideHelper.hintView.getVisibility() == VISIBLE) {
                canvas.saveLayerAlpha(guideHelper.hintView.getLeft(), guideHelper.hintView.getTop(), guideHelper.hintView.getRight(), guideHelper.hintView.getBottom(), (int) (guideHelper.hintView.getAlpha() * 255.0F), Canvas.ALL_SAVE_FLAG);

                canvas.translate(guideHelper.hintView.getLeft(), guideHelper.hintView.getTop());
                guideHelper.hintView.draw(canvas);
                canvas.restore();
            }
        }
    }
}
