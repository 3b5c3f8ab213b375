/*
 * Builds one video card for a feed, stacked vertically. The card has an optional top divider, then
 * an image area, then a bottom panel. The image area layers the cover, a mask, a tap overlay, a
 * title band, a play icon, a duration badge and a dim layer, and it can later take a player view
 * or an extra view on top. The bottom panel holds a compact subline when layoutType is 1 and an
 * action row otherwise, so each layout leaves the other's views null. The bind methods reset
 * per-item state and load the cover, title and duration. A tap runs animateToPlay, which plays the
 * overlay animator and then a delayed click. attachView and detachView switch between cover mode
 * and a hosted player, and the focus methods change alphas only while auto-play is on.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.common.param.ParamService;
import com.uc.framework.resources.ThemeGradientDrawable;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.LinkInfo;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.follow.FollowObserver;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.business.media.MediaViewHost;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.font.FontSizeTextView;
import com.uc.videoflow.channel.widget.base.SublineView;
import com.uc.videoflow.channel.widget.base.PressAlphaDrawable;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;
import com.uc.videoflow.channel.widget.data.SublineDataBuilder;

import java.net.URL;
import java.util.ArrayList;

/**
 * Acts as the media host that a player attaches into through attachView and detachView, and as a
 * progress listener registered with PlayerState while a player view is attached.
 */
public final class VideoPlayerCardView extends LinearLayout implements MediaViewHost, PlayerState.ProgressListener {
    /**
     * Written only by prepareAuthorName and then used as the id checked by updateFollowState. The
     * cover URL itself goes straight to coverImage and is not stored here.
     */
    String coverUrl;
    String videoId;
    /**
     * Created only when layoutType is 1 and null otherwise, so every use is guarded by the layout
     * check.
     */
    private SublineView compactBar;
    /**
     * Takes the weighted remaining width of the action row and holds the follow pill, extraRow and
     * any tagLayout added later.
     */
    LinearLayout actionLeft;
    CommentIconView commentButton;
    ScreenshotLayout screenshotLayout;
    /**
     * Linked both ways with screenshotLayout in the constructor. It sits at the bottom of
     * contentLayer, so every other layer draws over it.
     */
    private CoverImageWidget coverImage;
    /**
     * Exists only in the action-row layout. updateFavoriteIcon swaps its icon, so setFavorite
     * needs that layout.
     */
    RevealFrameLayout favoriteButton;
    /**
     * Its animator runs the play transition, and its click listener comes from
     * setOnPlayClickListener. detachView zeroes its alpha and radii directly.
     */
    LoadingBallView playOverlay;
    /**
     * Children are stacked in the order they are added. A player view added by attachView
     * therefore draws above the dim layer and all cover decorations.
     */
    public FrameLayout contentLayer;
    /**
     * Optional. When present, reset and setFocusState forward their state to it.
     */
    OverlayView overlayView;
    /**
     * Set from the item in bindVideo. bindVideoInfo reuses whatever value is left from an earlier
     * bind, or 0.
     */
    private int commentCount;
    View.OnClickListener clickListener;
    /**
     * Has a black background and stays GONE until attachExtraView fills it. Because it is added
     * after contentLayer in imageContainer, it covers the whole cover area while it is shown.
     */
    private FrameLayout extraContainer;
    private LinearLayout actionRow;
    ImageView moreButton;
    private ResumeButton playIcon;
    private TextView durationView;
    private FontSizeTextView titleView;
    private View topDivider;
    FrameLayout imageContainer;
    /**
     * One params object is reused. setImageSize changes its height and assigns it again so that
     * the container is measured again.
     */
    private LinearLayout.LayoutParams imageLayoutParams;
    /**
     * A black full-size layer whose alpha is 0 at rest and rises to 0.9 when setFocusState(true)
     * applies.
     */
    private View dimView;
    /**
     * A value of 1 selects the compact subline bottom bar; any other value selects the action row
     * with follow, comment and more buttons.
     */
    private int layoutType;
    private View titleShadow;
    private View titleGradient;
    /**
     * The alpha passed to each PressAlphaDrawable built for the more and favorite icons. Both bind
     * methods reset it to 255, which is fully opaque.
     */
    private int imageAlpha;
    private View maskView;
    TextView followLabel;
    /**
     * Kept so the icon shrink-and-turn animation lives on the play icon until attachView or
     * detachView clears it.
     */
    private AnimationSet iconAnimSet;
    private Animation coverAnimation;
    /**
     * A 16dp square size, the same size as the follow icon's layout params.
     */
    ImageSize imageOptions;
    LinearLayout followContainer;
    LinearLayout extraRow;
    CircleImageView followIcon;
    boolean favorited;
    /**
     * Remembered so that detachView brings the play icon back only when it has not been hidden,
     * for example by auto-play mode.
     */
    private boolean playButtonVisible;
    EventListener eventDispatcher;
    /**
     * Either 0 or 1. It is set to 1 by showFocusState and mirrors focusState after setFocusState,
     * which is how showFocusState avoids repeating itself.
     */
    private int pendingState;
    /**
     * The focus state last applied by setFocusState, either 0 or 1. It is reset to 0 on every bind
     * and by reset.
     */
    private int focusState;
    /**
     * setFocusState cancels focusAnimator while this is true, then always clears it because the
     * change is applied at once.
     */
    boolean animating;
    ValueAnimator focusAnimator;
    ArrayList pendingItems;
    /**
     * When true, showFocusState cancels fadeAnimator before setting the shade, so a running fade
     * cannot overwrite the new alpha.
     */
    boolean fading;
    ValueAnimator fadeAnimator;
    /**
     * A single callback instance tied to this card, created once per card and not per bind.
     */
    FollowObserver itemListener;
    ImageLoader imageLoader;
    /**
     * Reset to 0 by both bind methods, so taps counted for a previous video never carry over to a
     * reused card.
     */
    int tapCount;
    /** Author name and tags of the bound item, filled in by VideoWidget; the author name and the tag names share a budget of 12 characters. */
    String authorName;
    /**
     * Reset to 0 in bindVideo together with authorName and tagViews, so a recycled card starts
     * with an empty tag budget.
     */
    int tagTextLength;
    ArrayList tagViews = new ArrayList();
    /**
     * When present, it is a child of actionLeft. bindVideo removes it and sets it back to null so
     * the next item can add its own.
     */
    LinearLayout tagLayout;

    public VideoPlayerCardView(Context context, final EventListener eventDispatcher, final int layoutType) {
        // Fields that bindVideo does not reset, such as the pending item list, the listener and
        // the icon size, are set up here once per card.
        super(context);
        this.pendingItems = new ArrayList();
        this.playButtonVisible = true;
        this.itemListener = new VideoPlayerCallback(this);
        this.tapCount = 0;
        this.imageOptions = new ImageSize(ThemeUtil.dipToPixel(16.0f), ThemeUtil.dipToPixel(16.0f));
        this.eventDispatcher = eventDispatcher;
        this.layoutType = layoutType;
        // Orientation 1 is vertical, so the divider, the image area and the bottom panel stack
        // from top to bottom in the order they are added.
        this.setOrientation(1);
        this.setClickable(true);
        (this.topDivider = new View(this.getContext())).setBackgroundColor(ThemeManager.getInstance().theme.getColor("video_widget_divider_color"));
        // The divider starts GONE, which is 8, and only setDividerVisible shows it.
        // getDividerHeight reports 0 while it is gone.
        this.topDivider.setVisibility(8);
        this.addView(this.topDivider, -1, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_top_divider_height));
        // This is only the starting height; setImageSize replaces it with the height passed to
        // each bind.
        final int imageHeight = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_small_image_height);
        this.imageContainer = new FrameLayout(this.getContext());
        this.imageLayoutParams = new LinearLayout.LayoutParams(-1, imageHeight);
        this.addView((View)this.imageContainer, (ViewGroup.LayoutParams)this.imageLayoutParams);
        this.contentLayer = new FrameLayout(this.getContext());
        // contentLayer fills imageContainer and holds all the cover decorations, so hiding or
        // animating it never touches extraContainer.
        this.imageContainer.addView((View)this.contentLayer, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
        (this.extraContainer = new FrameLayout(this.getContext())).setBackgroundColor(-16777216);
        this.extraContainer.setVisibility(8);
        this.imageContainer.addView((View)this.extraContainer, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
        this.coverImage = new CoverImageWidget(this.getContext());
        // The cover is the first child of contentLayer, so it is drawn first and sits below
        // everything else.
        this.contentLayer.addView(this.coverImage, -1, -1);
        (this.maskView = new View(this.getContext())).setBackgroundColor(-16777216);
        // A full black cover that is hidden until setMaskVisible(true) is called.
        this.maskView.setVisibility(8);
        this.contentLayer.addView(this.maskView, -1, -1);
        this.playOverlay = new LoadingBallView(this.getContext());
        this.contentLayer.addView((View)this.playOverlay, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
        // Gravity 80 is BOTTOM. The shadow is a solid strip, 20 dimen units tall, along the lower
        // edge of the cover.
        this.titleShadow = new View(this.getContext());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
        layoutParams.gravity = 80;
        this.contentLayer.addView(this.titleShadow, (ViewGroup.LayoutParams)layoutParams);
        this.titleGradient = new View(this.getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_title_bg_height));
        layoutParams2.gravity = 80;
        // The bottom margin equals the shadow's height, so the gradient starts exactly where the
        // solid strip ends and fades upward from it.
        layoutParams2.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20);
        this.contentLayer.addView(this.titleGradient, (ViewGroup.LayoutParams)layoutParams2);
        (this.titleView = new FontSizeTextView(this.getContext())).setMaxLines(2);
        this.titleView.setLineSpacing((float)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_title_space), 1.0f);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Style 1 is bold, and gravity 17 centres the at most two lines of the title.
        this.titleView.setTypeface(this.titleView.getTypeface(), 1);
        this.titleView.setSizeOffset(1.0f);
        this.titleView.setGravity(17);
        layoutParams2 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams2.gravity = 80;
        layoutParams2.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5);
        this.contentLayer.addView((View)this.titleView, (ViewGroup.LayoutParams)layoutParams2);
        this.playIcon = new ResumeButton(this.getContext());
        final int playButtonSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_card_play_btn_size);
        // Gravity 17 centres the square play icon in the image area.
        this.contentLayer.addView((View)this.playIcon, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(playButtonSize, playButtonSize, 17));
        final int durationPadding = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5);
        this.durationView = new TextView(this.getContext());
        this.durationView.setSingleLine();
        // Style 2 is italic, applied on top of the font loaded from the app's assets.
        this.durationView.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/tccm.ttf"), 2);
        this.durationView.setEllipsize(TextUtils.TruncateAt.END);
        this.durationView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.commen_textsize_12dp));
        this.durationView.setPadding(durationPadding, 0, durationPadding, 0);
        // Gravity 53 is TOP plus RIGHT. The margins of twice the padding keep the badge inset from
        // the top-right corner.
        final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2, 53);
        layoutParams3.setMargins(0, durationPadding * 2, durationPadding * 2, 0);
        this.contentLayer.addView((View)this.durationView, (ViewGroup.LayoutParams)layoutParams3);
        (this.dimView = new View(this.getContext())).setBackgroundColor(-16777216);
        // The dim layer is added last among the cover decorations so it darkens all of them, yet
        // it starts fully transparent.
        this.dimView.setAlpha(0.0f);
        this.contentLayer.addView(this.dimView, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
        this.imageAlpha = 255;
        this.screenshotLayout = new ScreenshotLayout(this.getContext());
        // Link the cover and the bottom panel to each other
        final CoverImageWidget coverImage = this.coverImage;
        // Each side keeps a reference to the other so that the cover and the bottom panel can
        // reach each other.
        coverImage.screenshot = this.screenshotLayout;
        coverImage.screenshot.coverImage = coverImage;
        // The bottom panel wraps its content and sits directly under the image area.
        this.addView((View)this.screenshotLayout, -1, -2);
        if (this.layoutType == 1) {
            // The compact subline receives this card so its handlers can reach back into it.
            this.compactBar = new VideoPlayerSubline(this, this.getContext());
            final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams4.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_subline_top_margin_6);
            layoutParams4.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_three_image_padding_bottom);
            this.compactBar.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_three_image_padding_bottom), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_image_margin_5), 0);
            this.screenshotLayout.addView((View)this.compactBar, (ViewGroup.LayoutParams)layoutParams4);
        }
        else {
            this.actionRow = new LinearLayout(this.getContext());
            this.actionRow.setOrientation(0);
            this.actionRow.setGravity(16);
            this.actionRow.setClickable(true);
            this.actionRow.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15), 0, 0, 0);
            final RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_bottom_height));
            this.screenshotLayout.addView((View)this.actionRow, (ViewGroup.LayoutParams)layoutParams5);
            // Weight 1 with a width of 0 lets actionLeft take all the space that is left, which
            // pushes the comment and more buttons to the right edge.
            final LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(0, -1, 1.0f);
            this.actionLeft = new LinearLayout(this.getContext());
            this.actionRow.addView((View)this.actionLeft, (ViewGroup.LayoutParams)layoutParams6);
            final int buttonSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_btn_size);
            final int commentButtonWidth = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_comment_btn_width);
            this.commentButton = new CommentIconView(this.getContext());
            final LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(commentButtonWidth, buttonSize);
            layoutParams7.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2);
            this.actionRow.addView((View)this.commentButton, (ViewGroup.LayoutParams)layoutParams7);
            this.commentButton.setVisibility(0);
            this.moreButton = new ImageView(this.getContext());
            final LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams8.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
            this.actionRow.addView((View)this.moreButton, (ViewGroup.LayoutParams)layoutParams8);
            // The favorite button is created but not added to the row
            this.favoriteButton = new RevealFrameLayout(this.getContext());
            // These params are prepared with the favorite right margin, but no view in the row is
            // given them.
            final LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams9.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_favorite_right_margin);
            this.followContainer = new LinearLayout(this.getContext());
            this.followContainer.setOrientation(0);
            // A rounded outline in the default_yellow theme colour, with its radius taken from the
            // 12 dimen.
            this.followContainer.setBackgroundDrawable(DrawableUtils.createPillDrawable((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12), 1, ThemeManager.getInstance().theme.getColor("default_yellow")));
            // A tap anywhere on the pill, whether the icon or the label, goes to the action
            // listener bound to this card.
            this.followContainer.setOnClickListener((View.OnClickListener)new VideoPlayerActionListener(this));
            this.followIcon = new CircleImageView(this.getContext());
            this.followIcon.setPadding(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
            this.imageLoader = new ImageLoader();
            // The follow icon is a 16dp square and is centred vertically in the pill.
            final LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams((int)DisplayUtil.dpToPx(this.getContext(), 16.0f), (int)DisplayUtil.dpToPx(this.getContext(), 16.0f));
            layoutParams10.gravity = 17;
            layoutParams10.leftMargin = ThemeUtil.dipToPixel(2.0f);
            this.followContainer.addView((View)this.followIcon, (ViewGroup.LayoutParams)layoutParams10);
            (this.followLabel = new TextView(this.getContext())).setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_7), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
            this.followLabel.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
            this.followLabel.setGravity(16);
            this.followContainer.addView((View)this.followLabel);
            final LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams11.gravity = 16;
            layoutParams11.rightMargin = ThemeUtil.dipToPixel(7.0f);
            this.actionLeft.addView((View)this.followContainer, (ViewGroup.LayoutParams)layoutParams11);
            (this.extraRow = new LinearLayout(this.getContext())).setOrientation(0);
            // extraRow stays GONE from each bind until something outside this card shows it.
            this.actionLeft.addView((View)this.extraRow, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -2));
        }
        // applyTheme runs last because it colours views from both layouts, and these must exist
        // before it reads them.
        this.applyTheme();
    }

    /**
     * width is the cover width and height the image area height. Per-item state is reset here: tap count,
     * focus and pending state, and icon alpha. A recycled card therefore does not keep the
     * previous video's state.
     */
    public final void bindVideo(final ContentItem contentItem, final int width, final int height) {
        // bindVideo gets the duration from ed().yG and the comment count from ed().yH.
        this.tapCount = 0;
        this.bindTitleAndDuration(contentItem.ee().title, contentItem.ed().yG);
        this.videoId = contentItem.getId();
        // If the item has no link info, an empty URL is passed on to the cover.
        final LinkInfo extractLinkInfo = ContentItem.extractLinkInfo(contentItem.ed());
        // The bottom panel is reset before resizing, so a recycled card does not keep the previous
        // item's panel state.
        this.screenshotLayout.reset();
        this.setImageSize(width, height);
        String url;
        if (extractLinkInfo == null) {
            url = "";
        }
        else {
            url = extractLinkInfo.url;
        }
        this.setCoverUrl(url);
        this.commentCount = contentItem.ed().yH;
        this.imageAlpha = 255;
        this.focusState = 0;
        this.pendingState = 0;
        if (this.layoutType == 1) {
            // Layout 1 shows source and time through the subline data. Its click listener is
            // rebuilt each time so that it refers to the current item.
            this.compactBar.bindData(SublineDataBuilder.build(contentItem));
            this.compactBar.sublineListener = new VideoPlayerInfoClickListener(this, contentItem);
        }
        else {
            // The favorite mark is read again for every bind, because a recycled card may hold
            // another item's state.
            this.setFavorite(Favorites.isFavorite(contentItem.getId()));
            this.updateCommentCount(this.commentCount);
            this.followContainer.setVisibility(8);
            this.extraRow.setVisibility(8);
            // Clears the tag state left by the previous item. Without this, old tag views would
            // stay in actionLeft and keep using the 12-character budget.
            this.authorName = null;
            this.tagTextLength = 0;
            this.tagViews.clear();
            if (this.tagLayout != null) {
                this.actionLeft.removeView(this.tagLayout);
                this.tagLayout = null;
            }
            // The button is shown by default and hidden only when the item's host matches an entry
            // in the list.
            this.commentButton.setVisibility(0);
            // Hosts separated by '|' for which the comment button is hidden
            final String value = ParamService.getInstance().get("close_video_comment");
            if (StringUtils.isNotEmpty(value)) {
                // The bar is escaped because split takes a regex, in which a bare "|" would match
                // the empty string.
                final String[] split = value.split("\\|");
                try {
                    // A malformed item URL throws, and the empty catch then leaves the comment
                    // button visible.
                    final String host = new URL(contentItem.getUrl()).getHost();
                    for (final String closedHost : split) {
                        // The match is on a substring. For example, a host a.b.c is closed by the
                        // entry b.c, and the first hit ends the loop.
                        if (StringUtils.isNotEmpty(host) && host.contains(closedHost)) {
                            this.commentButton.setVisibility(8);
                            break;
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Unlike bindVideo, this path reads no ContentItem and leaves the favorite mark and tags as
     * they are. It touches followContainer and extraRow, which exist only in the action-row
     * layout.
     */
    public final void bindVideoInfo(final String videoId, final String title, final int duration, final String coverUrl, final int width, final int height) {
        this.videoId = videoId;
        this.tapCount = 0;
        this.bindTitleAndDuration(title, duration);
        this.screenshotLayout.reset();
        this.setImageSize(width, height);
        this.setCoverUrl(coverUrl);
        this.imageAlpha = 255;
        this.focusState = 0;
        this.pendingState = 0;
        this.updateCommentCount(this.commentCount);
        this.followContainer.setVisibility(8);
        this.extraRow.setVisibility(8);
    }

    final void updateFollowState(final String followId) {
        // Followed ids get a right-side mark with 6 dimen padding. If the drawable cannot be
        // loaded, the label keeps whatever it showed before.
        if (FollowManager.Singleton.INSTANCE.isFollowed(followId)) {
            final Drawable drawable = ThemeUtil.getDrawable("video_followed.png");
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                this.followLabel.setCompoundDrawables((Drawable)null, (Drawable)null, drawable, (Drawable)null);
                this.followLabel.setCompoundDrawablePadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6));
                return;
            }
        }
        else {
            // For ids that are not followed, all compound drawables are removed, which takes off
            // any earlier mark.
            this.followLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
        }
    }

    /** Keeps the author name as the key the follow observer refreshes the follow mark with. */
    final void prepareAuthorName(final String name) {
        // The name is kept in coverUrl, the field the follow refresh reads. followLabel is null in
        // layout 1, so the label is not touched there.
        this.coverUrl = name;
        if (name != null && this.followLabel != null) {
            this.updateFollowState(name);
        }
    }

    /** Shows or hides the more button (absent in layout type 1). */
    public final void setMoreVisible(final boolean visible) {
        if (this.moreButton != null) {
            this.moreButton.setVisibility(visible ? 0 : 8);
        }
    }

    /** The more button is the card's share entry (its click shares). */
    public final void setShareVisible(final boolean visible) {
        this.setMoreVisible(visible);
    }

    /** In auto-play mode the play button is hidden, as the card starts playing by itself. */
    public final void setAutoPlayMode(final boolean autoPlay) {
        this.setPlayButtonVisible(!autoPlay);
    }

    /** Starts playback the way an auto-play command does: the overlay animates, then the play listener runs. */
    public final void startPlay() {
        this.animateToPlay(false);
    }

    /**
     * The count is shown as plain decimal text. With the count field at 0, the button shows "0".
     */
    private void updateCommentCount(final int count) {
        this.commentButton.setCommentCount(String.valueOf(count));
    }

    // The attached player view carries the id 8888
    public final boolean hasPlayerView() {
        // A search through contentLayer's children, so an attached player counts and a view in
        // extraContainer does not.
        return this.contentLayer.findViewById(8888) != null;
    }

    /**
     * Restarts the overlay animator and runs a DelayedClickRunnable when it ends. Listeners are
     * cleared first, so repeated calls leave only one pending runnable instead of stacking them.
     * When animateIcon is true the play icon also shrinks to nothing and turns 90 degrees. The cover zooms
     * to 1.1 in every case. Both animations fill after, so they stay in their end state until
     * clearAnimation is called.
     */
    public final void animateToPlay(final boolean animateIcon) {
        // Each call builds a new runnable bound to this card. The runnable runs only when the
        // overlay animator ends.
        LoadingBallView playOverlay = this.playOverlay;
        final DelayedClickRunnable delayedClickRunnable = new DelayedClickRunnable(this);
        playOverlay.animator.removeAllListeners();
        playOverlay.animator.addListener(new RunOnEndListener(playOverlay, delayedClickRunnable));
        playOverlay.animator.start();
        if (animateIcon) {
            // Type 1 is RELATIVE_TO_SELF, so a pivot of 0.5 and 0.5 scales the icon about its own
            // centre.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(500L);
            // The rotation pivot is in absolute pixels, taken from the icon's current size. An
            // icon that has not been laid out yet turns about its top-left corner.
            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, this.playIcon.getWidth() / 2, this.playIcon.getHeight() / 2);
            rotateAnimation.setDuration(500L);
            (this.iconAnimSet = new AnimationSet(false)).addAnimation((Animation)scaleAnimation);
            this.iconAnimSet.addAnimation((Animation)rotateAnimation);
            this.iconAnimSet.setFillAfter(true);
            this.playIcon.startAnimation((Animation)this.iconAnimSet);
        }
        // The cover zoom uses the same 1.1 factor that attachView later sets as a static scale, so
        // clearing the animation there causes no visible jump.
        this.coverAnimation = (Animation)new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
        this.coverAnimation.setDuration(500L);
        this.coverAnimation.setFillAfter(true);
        this.coverImage.startAnimation(this.coverAnimation);
    }

    public final void setOnPlayClickListener(final View.OnClickListener clickListener) {
        // The listener is stored, and taps on the overlay go through a tap listener that has
        // access to this card rather than straight to this listener.
        this.clickListener = clickListener;
        this.playOverlay.setOnClickListener((View.OnClickListener)new VideoPlayerTapListener(this));
    }

    private void bindTitleAndDuration(final String text, final int duration) {
        // An empty or null title returns at once, so the title, its padding and the duration all
        // keep the values of the previous bind.
        if (!StringUtils.isEmpty(text)) {
            this.titleView.setText((CharSequence)text);
            // When the title's one-line width reaches the screen width minus twice the side
            // padding, wider 40 dimen side padding is used. For example, on a 1080-pixel screen
            // with 30-pixel padding, a title that measures 1100 pixels crosses the 1020 limit.
            if (this.titleView.getPaint().measureText(text) >= DeviceInfo.screenWidth - (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_title_padding) * 2) {
                this.titleView.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_7));
            }
            else {
                this.titleView.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_title_padding), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_title_padding), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_7));
            }
            // A duration of zero or less hides the badge and empties its text. detachView checks
            // that empty text and keeps the badge hidden.
            if (duration <= 0) {
                this.durationView.setVisibility(8);
                this.durationView.setText((CharSequence)"");
            }
            else {
                this.durationView.setVisibility(0);
                // The formatted time gets one trailing space before the colon is tinted.
                this.durationView.setText((CharSequence)(DrawableUtils.formatDuration(duration) + " "));
                highlightColon(this.durationView);
            }
        }
    }

    private static void highlightColon(final TextView textView) {
        if (textView != null) {
            final String string = textView.getText().toString();
            // Only the first colon is tinted. In "03:25 " the index is 2, so the span covers
            // characters 2 to 3.
            final int index = string.indexOf(":");
            if (index != -1) {
                final SpannableString text = new SpannableString((CharSequence)string);
                // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The text is read back as a plain string
                // first, so calling this again replaces the old span with one in the current theme
                // colour.
                text.setSpan((Object)new ForegroundColorSpan(ThemeManager.getInstance().theme.getColor("default_yellow")), index, index + 1, 18);
                textView.setText((CharSequence)text);
            }
        }
    }

    public final void setFavorite(final boolean favorite) {
        // The icon is drawn first and then the flag is stored. applyTheme redraws the icon from
        // this flag after a theme change.
        this.updateFavoriteIcon(favorite);
        this.favorited = favorite;
    }

    private void setCoverUrl(final String url) {
        this.coverImage.setUrl(url);
    }

    /**
     * The width always fills the parent. The width argument only reaches the cover image, and height sets both the
     * cover and the container height.
     */
    private void setImageSize(final int width, final int height) {
        this.imageLayoutParams.width = -1;
        this.imageLayoutParams.height = height;
        this.coverImage.setSize(width, height);
        // Assigning the params again makes the container measure again with the new height.
        this.imageContainer.setLayoutParams((ViewGroup.LayoutParams)this.imageLayoutParams);
    }

    public final void setDividerVisible(final boolean visible) {
        this.topDivider.setVisibility(visible ? 0 : 8);
    }

    public final int getDividerHeight() {
        // A GONE divider counts as 0. Any other visibility, including INVISIBLE, returns the
        // height from its layout params.
        return (this.topDivider.getVisibility() == 8) ? 0 : this.topDivider.getLayoutParams().height;
    }

    public final void applyTheme() {
        this.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
        this.titleShadow.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_title_bg_color"));
        final int[] colors = { ThemeManager.getInstance().theme.getColor("infoflow_item_video_title_bg_color"), ThemeManager.getInstance().theme.getColor("transparent") };
        // BOTTOM_TOP runs from the title background colour at the bottom to transparent above,
        // continuing the solid shadow strip upward.
        this.titleGradient.setBackgroundDrawable((Drawable)new ThemeGradientDrawable(ThemeGradientDrawable.Direction.BOTTOM_TOP, colors));
        this.durationView.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        this.durationView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_70_dark"));
        // Tints the colon again so it follows the new theme's yellow.
        highlightColon(this.durationView);
        if (this.moreButton != null) {
            // The more button exists only in the action-row layout, hence the null check.
            this.moreButton.setImageDrawable(ThemeUtil.applyColorFilter(new PressAlphaDrawable(this.getResources(), ThemeUtil.getDrawable("video_tool_more.png"), this.imageAlpha)));
        }
        this.coverImage.applyTheme();
        this.screenshotLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_white"));
        final LoadingBallView playOverlay = this.playOverlay;
        // The overlay draws with these two paints, so it must be recoloured here to follow theme
        // changes.
        playOverlay.outerPaint.setColor(ThemeManager.getInstance().theme.getColor("default_50_black"));
        playOverlay.innerPaint.setColor(ThemeManager.getInstance().theme.getColor("default_white"));
        if (this.layoutType == 1) {
            final SublineView compactBar = this.compactBar;
            compactBar.timeLabel.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
            compactBar.tagLabel.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
            compactBar.sourceLabel.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
            compactBar.commentLabel.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
            final int iconSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_bottom_bar_comment_image_width);
            Drawable drawable;
            // White icon variants, the _wt files, are used in day mode and the plain ones at
            // night.
            if (ThemeUtil.isNightMode()) {
                drawable = ThemeUtil.getDrawable("infoflow_toolbar_comment.png");
            }
            else {
                drawable = ThemeUtil.getDrawable("infoflow_toolbar_comment_wt.png");
            }
            // The icon is forced to a square of the comment image width, whatever its intrinsic
            // size.
            drawable.setBounds(0, 0, iconSize, iconSize);
            compactBar.commentLabel.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
            final String closeIcon = ThemeUtil.isNightMode() ? "infoflow_close.png" : "infoflow_close_wt.png";
            compactBar.closeButton.setIconName(closeIcon);
        }
        else {
            // The favorite icon and comment count are rebuilt from stored state, because their
            // drawables and colours come from the theme.
            this.updateFavoriteIcon(this.favorited);
            this.updateCommentCount(this.commentCount);
        }
        this.playIcon.applyTheme();
        if (this.followLabel != null) {
            this.followLabel.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        }
        // This colour shows through while the cover has not loaded, and around the cover when it
        // does not fill the area.
        this.imageContainer.setBackgroundColor(ThemeManager.getInstance().theme.getColor("video_widget_image_state_color"));
    }

    private void updateFavoriteIcon(final boolean favorite) {
        if (favorite) {
            this.favoriteButton.icon.setImageDrawable(ThemeUtil.applyColorFilter(new PressAlphaDrawable(this.getResources(), ThemeUtil.getDrawable("infoflow_collected.png"), this.imageAlpha)));
        }
        else {
            this.favoriteButton.icon.setImageDrawable(ThemeUtil.applyColorFilter(new PressAlphaDrawable(this.getResources(), ThemeUtil.getDrawable("infoflow_collect.png"), this.imageAlpha)));
        }
    }

    /**
     * A null view is ignored. Otherwise the player takes over the image area and the static
     * decorations are hidden.
     */
    @Override
    public final void attachView(final View view) {
        if (view != null) {
            // The fixed id is how hasPlayerView and isAttached find the player inside
            // contentLayer.
            view.setId(8888);
            this.contentLayer.addView(view, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
            this.playIcon.setVisibility(8);
            this.playIcon.clearAnimation();
            this.durationView.setVisibility(8);
            this.playOverlay.setVisibility(8);
            this.coverImage.clearAnimation();
            // The zoom animation is cleared and replaced by a static 1.1 scale, which keeps the
            // cover where the animation left it.
            this.coverImage.setScaleX(1.1f);
            this.coverImage.setScaleY(1.1f);
            // This card starts receiving progress callbacks once a player is attached.
            PlayerState.getInstance().addProgressListener(this);
            // Event 130 marks a player attached here, and detachView sends 131 as its pair.
            this.eventDispatcher.dispatch(130, null, null);
        }
    }

    /**
     * Puts the cover mode back. The play icon returns only if playButtonVisible allows it, and the
     * cover scale goes back to 1.
     */
    @Override
    public final void detachView() {
        if (this.playButtonVisible) {
            this.playIcon.setVisibility(0);
        }
        this.playIcon.clearAnimation();
        // The badge is shown again only when it still has text, so cards bound with no duration
        // stay without a badge.
        this.durationView.setVisibility(TextUtils.isEmpty(this.durationView.getText()) ? 8 : 0);
        this.durationView.clearAnimation();
        this.titleView.clearAnimation();
        this.playOverlay.setVisibility(0);
        // Clear the overlay's animation state
        final LoadingBallView playOverlay = this.playOverlay;
        // Zeroing the overlay's alpha and radii and then invalidating makes it draw nothing until
        // the next tap animates it again.
        playOverlay.alpha = 0;
        playOverlay.outerRadius = 0;
        playOverlay.innerRadius = 0;
        playOverlay.invalidate();
        this.coverImage.setScaleX(1.0f);
        this.coverImage.setScaleY(1.0f);
        // Sent after the views are restored, so a listener that handles it sees the cover state.
        this.eventDispatcher.dispatch(131, null, null);
    }

    public final void reset() {
        // Both animators are cancelled first, so no running update can overwrite the alphas
        // restored below.
        if (this.focusAnimator != null) {
            this.focusAnimator.cancel();
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
        this.screenshotLayout.reset();
        this.focusState = 0;
        this.pendingState = 0;
        this.animating = false;
        this.fading = false;
        // The shade, dim, title, play icon and duration all go back to their resting alphas, the
        // same as an unfocused card.
        this.screenshotLayout.setShadeAlpha(0.0f);
        this.dimView.setAlpha(0.0f);
        this.titleView.setAlpha(1.0f);
        this.playIcon.setAlpha(1.0f);
        this.durationView.setAlpha(1.0f);
        // Only when an overlayView exists is it reset and the play button forced visible.
        if (this.overlayView != null) {
            this.overlayView.reset();
            this.setPlayButtonVisible(true);
        }
    }

    @Override
    public final boolean isAttached() {
        // A player counts as attached whenever a child with id 8888 is present in contentLayer.
        return this.hasPlayerView();
    }

    public final void showFocusState() {
        // This runs only in auto-play mode and only once until pendingState changes. It gives a
        // lighter 0.5 shade than the 0.9 used by setFocusState.
        if (PlayerStateTracker.InstanceHolder.getInstance().autoPlay && this.pendingState != 1) {
            this.pendingState = 1;
            if (this.fading) {
                this.fadeAnimator.cancel();
            }
            // focusState is left as it is, so a later setFocusState(true) still applies the full
            // focused look.
            this.screenshotLayout.setShadeAlpha(0.5f);
            this.fading = false;
        }
    }

    /**
     * Only acts when autoPlay is on and the requested state differs from focusState, so repeated
     * calls are no-ops. The change is applied at once rather than animated. For focused true, the dim
     * layer and shade go to 0.9 and the title, play icon and duration go to 0.5. For focused false, they
     * return to 0 and 1.
     */
    public final void setFocusState(final boolean focused) {
        // state starts at 1 so that the guard can compare it with focusState before it is set
        // again below.
        int state = 1;
        // The guard passes only when auto-play is on and the requested state differs from
        // focusState. Both flags end up equal to the new state.
        if (PlayerStateTracker.InstanceHolder.getInstance().autoPlay && (!focused || this.focusState != state) && (focused || this.focusState != 0)) {
            if (focused) {
                state = 1;
            }
            else {
                state = 0;
            }
            this.focusState = state;
            this.pendingState = state;
            if (this.animating) {
                this.focusAnimator.cancel();
            }
            float fraction;
            if (focused) {
                // fraction is 1 for focused and 0 for unfocused. Focused gives a dim of 0.9 and a
                // foreground alpha of 1 - 0.5, which is 0.5. Unfocused gives a dim of 0 and a
                // foreground alpha of 1.
                fraction = (float)state;
            }
            else {
                fraction = 0.0f;
            }
            // Maps fraction of 0 or 1 to an alpha of 1.0 or 0.5 for the foreground text and icon.
            final float foregroundAlpha = 1.0f - fraction * 0.5f;
            // The dim layer, the bottom shade and the overlay all share the same 0.9 scaling, so
            // they darken together.
            this.dimView.setAlpha(fraction * 0.9f);
            this.screenshotLayout.setShadeAlpha(fraction * 0.9f);
            if (this.overlayView != null) {
                this.overlayView.setFraction(fraction * 0.9f);
            }
            this.titleView.setAlpha(foregroundAlpha);
            this.playIcon.setAlpha(foregroundAlpha);
            this.durationView.setAlpha(foregroundAlpha);
            this.animating = false;
        }
    }

    @Override
    public final void onProgress(final int percent) {
    }

    public final void clickPlay() {
        // Acts like a tap on the overlay. It reaches the play listener only if
        // setOnPlayClickListener was called.
        this.playOverlay.performClick();
    }

    /**
     * The whole bottom panel is hidden with GONE, so the card shrinks to the divider and the image
     * area.
     */
    public final void setBottomPanelVisible(final boolean visible) {
        if (this.screenshotLayout != null) {
            if (visible) {
                this.screenshotLayout.setVisibility(0);
            }
            else {
                this.screenshotLayout.setVisibility(8);
            }
        }
    }

    /**
     * The shadow, the gradient and the title are toggled together, so a hidden title leaves no
     * dark band behind.
     */
    public final void setTitleVisible(final boolean visible) {
        int visibility = 0;
        if (this.titleShadow != null) {
            this.titleShadow.setVisibility(visible ? 0 : 8);
        }
        if (this.titleGradient != null) {
            this.titleGradient.setVisibility(visible ? 0 : 8);
        }
        if (this.titleView != null) {
            if (!visible) {
                visibility = 8;
            }
            this.titleView.setVisibility(visibility);
        }
    }

    public final void attachExtraView(final View view) {
        // Any earlier extra views are removed first, so the container holds at most the one view
        // added below.
        this.clearExtraViews();
        // The view is detached from its old parent first, because adding a child that already has
        // a parent throws IllegalStateException.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        this.extraContainer.setVisibility(0);
        // The view fills the whole image area, and the container's black background shows behind
        // it.
        this.extraContainer.addView(view, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
    }

    public final void setMaskVisible(final boolean visible) {
        if (visible) {
            this.maskView.setVisibility(0);
        }
        else {
            this.maskView.setVisibility(8);
        }
    }

    public final void clearExtraViews() {
        // The children are removed and the container is hidden together, so the cover is visible
        // again.
        this.extraContainer.removeAllViews();
        this.extraContainer.setVisibility(8);
    }

    /**
     * A release is passed on as a click on the more button. In layout 1, which has no more button,
     * nothing happens.
     */
    @Override
    public final void onRelease() {
        if (this.moreButton != null) {
            this.moreButton.performClick();
        }
    }

    public final void setPlayButtonVisible(final boolean playButtonVisible) {
        // The value is stored as well as applied, so detachView and reset follow the latest
        // choice.
        this.playButtonVisible = playButtonVisible;
        if (playButtonVisible) {
            this.playIcon.setVisibility(0);
        }
        else {
            this.playIcon.setVisibility(8);
        }
    }
}
