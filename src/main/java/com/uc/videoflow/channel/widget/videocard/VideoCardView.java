/*
 * Shows one video item in the feed as a player area with a cover layered on top, a two-line title,
 * a subline and an optional footer link. bindCard checks that the item is a video card and resets
 * the player and cover when the video id changes. It then shows either the player's own title and
 * panel for special channels, or the card title, subline and footer for other channels.
 * handleListEvent and onNotify react to scrolling, player events and a framework notification by
 * sending commands such as 104 or 109. Commands that this view does not handle go to
 * BaseCardView.handleCommand.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.device.DeviceUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.param.UcParamService;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.font.FontSizeTextView;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.base.SublineView;
import com.uc.videoflow.channel.widget.subline.SublineDataFactory;

public final class VideoCardView extends BaseCardView implements View.OnClickListener, TabPager.TabItem {
    private LinearLayout contentLayout;
    /**
     * Package-visible so that listeners such as VideoPlayClickListener can put it into play
     * messages; it is created in initViews.
     */
    VideoPlayerCardView videoView;
    private SublineView sublineView;
    private FontSizeTextView titleView;
    /**
     * Stacked above videoView in the same FrameLayout; VideoPlayClickListener registers it with
     * PlayerState as a playback and progress listener.
     */
    VideoCoverView coverView;
    /**
     * Video id the card currently holds. It starts empty and changes only in bindCard, when a
     * non-empty id different from it arrives. VideoPlayClickListener copies it into
     * VideoPlayManager.lastUrl, and event 2 compares against that value to find the card that last
     * started playing.
     */
    String currentId = "";
    /** The item bound last. */
    BaseItem cardItem;

    /**
     * footerLayout, divider, footerText and footerIcon are created only when initViews builds the
     * footer, and stay null otherwise; this is why every use checks them for null.
     */
    private LinearLayout footerLayout;
    private View divider;
    private TextView footerText;
    private ImageView footerIcon;

    /**
     * True when the bound item is read; kept so onThemeChanged can give the title the same grey or
     * black.
     */
    private boolean greyTitle;
    /**
     * True while the bound item belongs to a special channel; hideSpecialCardViews acts only when
     * it is set.
     */
    private boolean specialCard;

    /**
     * Registers for VIDEO_CARD_NOTIFICATION so that onNotify receives it.
     */
    public VideoCardView(Context context) {
        super(context);
        EventDispatcher.getInstance().register(this, FrameworkConstants.VIDEO_CARD_NOTIFICATION);
    }

    /**
     * Claims the touch only while a player view is attached and the event's x and y fall strictly
     * between getLeft/getRight and getTop/getBottom; a point exactly on an edge does not count.
     */
    @Override
    public final boolean hitTest(MotionEvent event){
        return videoView.hasPlayerView()
                && event.getX() > getLeft()
                && event.getX() < getRight()
                && event.getY() > getTop()
                && event.getY() < getBottom();
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    /**
     * Returns true for events 1, 2 and 3, even when nothing is done, and false for any other
     * event.
     */
    @Override
    public final boolean handleListEvent(int event, EventMessage message, EventMessage callback) {
        boolean ret = true;
        switch (event) {
            case 1:
                break;
            case 2:
                View parent = (View) getParent();
                if (parent != null && videoView != null) {
                    // Only the card whose currentId equals the last played id reacts to scrolling.
                    if (cardItem != null && currentId.equals(VideoPlayManager.getInstance().lastUrl)) {
                        // 判断卡片是否移出父容器的可见区域
                        int top = getTop() + videoView.contentLayer.getTop();
                        int bottom = getTop() + videoView.contentLayer.getBottom();
                        // top and bottom are the player content layer's edges in the parent's
                        // coordinates, and threshold is one fifth of the layer's height. For
                        // example, a 200 px layer gives a threshold of 40; in a parent 1000 px
                        // high, the check fires once top passes 960 or bottom drops below 40.
                        int threshold = (videoView.contentLayer.getBottom() - videoView.contentLayer.getTop()) * 1 / 5;
                        int height = parent.getHeight();
                        // With a player attached, command 104 is sent once less than a fifth of
                        // the layer remains inside the parent at either edge.
                        if (videoView.hasPlayerView()) {
                            if (top + threshold > height || bottom - threshold < 0) {
                                handleCommand(104, null, null);
                            }
                        } else {
                            // 卡片部分移出屏幕
                            if ((top < 0 && bottom > 0) || (top < height && bottom > height)) {
                                // Reached when the layer, with no player attached, straddles the
                                // parent's top edge or bottom edge. A layer wholly inside or
                                // wholly outside the parent sends nothing.
                                VideoPlayerCardView videoView = this.videoView;
                                EventMessage msg = EventMessage.obtain();
                                msg.put(EventKeys.VIDEO_VIEW, videoView);
                                handleCommand(109, msg, null);
                                msg.recycle();
                            }
                        }
                    }
                }
                break;
            case 3:
                if (videoView != null) {
                    // Expects message to hold an Integer under PLAYER; the value 4 sends command
                    // 104.
                    int player = ((Integer) message.get(EventKeys.PLAYER)).intValue();
                    if (player == 4) {
                        handleCommand(104, null, null);
                    }
                }
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public final void onNotify(DispatchEvent event) {
        super.onNotify(event);
        if (FrameworkConstants.VIDEO_CARD_NOTIFICATION == event.id) {
            EventMessage msg = EventMessage.obtain();
            // Command 129 is expected to put IS_FULLSCREEN into the callback message, which is
            // read right after. When it is true and a player view is attached, command 104
            // follows.
            handleCommand(129, null, msg);
            if ((boolean) msg.get(EventKeys.IS_FULLSCREEN)) {
                if (videoView.hasPlayerView()) {
                    handleCommand(104, null, null);
                }
            }
            msg.recycle();
        }
    }

    @Override
    public final void onThemeChanged(){
        // Reapplies theme colors to each part that exists; the footer parts are recolored only
        // when they were built.
        super.onThemeChanged();
        if (videoView != null) {
            videoView.applyTheme();
            videoView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_bg_color"));
        }
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor(greyTitle ? "default_grey" : "default_black"));

        if (sublineView != null) {
            sublineView.onThemeChanged();
        }
        if (coverView != null) {
            coverView.updateTheme();
        }

        if (footerText != null) {
            footerText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            int filterColor = ThemeManager.getInstance().theme.getColor("default_yellow");
            Drawable drawable = ThemeUtil.getThemedDrawable("icon_more_32_wt.png");
            // When themeType is 1 the icon is tinted with a fixed color; otherwise it is tinted
            // with default_yellow, rebuilt with alpha 255 so it is fully opaque.
            drawable.setColorFilter(1 == ThemeManager.getInstance().theme.themeType ? new LightingColorFilter(9401137, 0) : new LightingColorFilter(Color.argb(255, Color.red(filterColor), Color.green(filterColor), Color.blue(filterColor)), 0));
            footerIcon.setImageDrawable(drawable);
            divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        }
        // Runs after the theme pass, so a special card keeps its views hidden and gets the video
        // divider color again.
        hideSpecialCardViews();
    }

    /**
     * Builds a vertical contentLayout from top to bottom: a FrameLayout holding the player with
     * the cover above it, then the title, then the subline. A divider and a clickable footer are
     * added only when UcParamService returns "1" for lead_to_videotab_card.
     */
    @Override
    public final void initViews(Context context) {
        int padding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_top_bottom_padding);
        int spacing = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_three_image_padding_bottom);

        // 内容部分
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);

        FrameLayout frameLayout = new FrameLayout(getContext());
        videoView = new VideoPlayerCardView(getContext(), this, 1);
        videoView.setDividerVisible(false);
        videoView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_bg_color"));
        frameLayout.addView(videoView);

        coverView = new VideoCoverView(getContext(), this);
        frameLayout.addView(coverView);
        contentLayout.addView(frameLayout);

        // 标题部分
        titleView = new FontSizeTextView(context);
        titleView.setMaxLines(2);
        titleView.setLineSpacing(ThemeUtil.getDimensionSize(R.dimen.infoflow_item_title_title_line_spacing), 1);
        // In these layout params, -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-2, -2);
        titleLp.topMargin = spacing;
        titleLp.rightMargin = spacing;
        titleLp.leftMargin = spacing;
        contentLayout.addView(titleView, titleLp);

        // 签字部分
        sublineView = new CardSubline(this, context);
        LinearLayout.LayoutParams sublineLp = new LinearLayout.LayoutParams(-1, -2);
        sublineLp.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_subline_top_margin_6);
        sublineLp.bottomMargin = spacing;
        sublineLp.gravity = Gravity.BOTTOM;
        sublineView.setPadding(spacing, 0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_image_margin_5), 0);
        contentLayout.addView(sublineView, sublineLp);

        if ("1".equals(UcParamService.getInstance().get("lead_to_videotab_card"))) {
            //尾部引流
            divider = new View(context);
            // A line that spans the full width and is one pixel tall.
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(-1, 1);
            dividerLp.rightMargin = spacing;
            dividerLp.leftMargin = spacing;
            contentLayout.addView(divider, dividerLp);

            footerLayout = new LinearLayout(getContext());
            int pixel1 = ThemeUtil.dipToPixel(1);
            footerLayout.setPadding(spacing, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_top_bottom_padding), spacing, padding);
            footerLayout.setOrientation(LinearLayout.HORIZONTAL);
            footerLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            footerText = new TextView(context);
            footerText.setTextSize(0, (ThemeUtil.getDimensionSize(R.dimen.infoflow_item_special_foot_text_size)));
            footerText.setSingleLine();
            footerText.setEllipsize(TextUtils.TruncateAt.END);
            footerText.setText(ThemeUtil.getStringById(R.string.operation_video_ext_text));
            LinearLayout.LayoutParams footerTextVLp = new LinearLayout.LayoutParams(-2, -2);
            footerTextVLp.gravity = Gravity.CENTER;
            footerLayout.addView(footerText, footerTextVLp);

            footerIcon = new ImageView(getContext());
            LinearLayout.LayoutParams footerIconLp = new LinearLayout.LayoutParams(-2, -2);
            footerIconLp.gravity = Gravity.CENTER;
            footerIconLp.topMargin = pixel1;
            footerLayout.addView(footerIcon, footerIconLp);
            // The footer uses this view's onClick, which sends command 352 to eventListener; the
            // card body gets a VideoCardClickListener below.
            footerLayout.setOnClickListener(this);

            LinearLayout.LayoutParams footerLayoutLp = new LinearLayout.LayoutParams(-1, -2);
            footerLayoutLp.gravity = Gravity.LEFT;
            footerLayoutLp.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_special_padding);
            contentLayout.addView(footerLayout, footerLayoutLp);
        }
        setOnClickListener(new VideoCardClickListener(this));
    }

    /**
     * Throws a RuntimeException when videoView was not built, the item is null or its card type is
     * not VIDEO; the message includes the item's type, or "null".
     */
    @Override
    public final void bindCard(int index, CardItem item) {
        if (videoView == null || item == null || CardTypes.VIDEO != item.getCardType()) {
            throw new RuntimeException("Invalid card data or video widget is null. DataType:" + (item == null ? "null" : String.valueOf(item.getCardType())) + " CardType:" + CardTypes.VIDEO);
        } else {
            this.cardItem = item;
            String id = ((ContentItem) item).getVideoInfo().getVideoId();
            // The player and cover are reset only for a non-empty id that differs from currentId.
            // Rebinding the same video does not send command 104, and an empty id leaves currentId
            // unchanged.
            if (!TextUtils.isEmpty(id) && !currentId.equals(id)) {
                if (videoView.hasPlayerView()) {
                    handleCommand(104, null, null);
                }
                coverView.reset();
                videoView.setPlayButtonVisible(true);
                currentId = id;
            }
            ContentItem content = (ContentItem) item;
            int width = DeviceUtil.getScreenWidth();
            // Sizes the player to the screen width at a 9:16 height ratio; for example, a 1080 px
            // screen gives 1080 x 607 after the int cast drops the 0.5.
            videoView.bindVideo(content, width, (int) (width * 0.5625F));
            // Each bind sets a new VideoPlayClickListener, built from the item's page id and
            // article title.
            videoView.setOnPlayClickListener(new VideoPlayClickListener(this, content.getVideoInfo().getPageId(), content.getArticle().title));
            // Receives currentId, which still holds the earlier video's id when the new item's id
            // is empty.
            coverView.videoId = currentId;
            // Special-channel cards show the player's own title and bottom panel, hide the card's
            // title, subline and footer, and turn the cover off.
            if (ChannelManager.getInstance().isSpecialChannel(content.channelId)) {
                videoView.setBottomPanelVisible(true);
                videoView.setTitleVisible(true);
                specialCard = true;
                hideSpecialCardViews();
                coverView.coverEnabled = false;
            } else {
                // Restores everything the special branch hides, because this view may last have
                // shown a special item.
                specialCard = false;
                titleView.setVisibility(VISIBLE);
                sublineView.setVisibility(VISIBLE);
                if (footerLayout != null) {
                    footerLayout.setVisibility(VISIBLE);
                }
                if (divider != null) {
                    divider.setVisibility(VISIBLE);
                }
                greyTitle = content.isRead();
                titleView.setTextColor(ThemeManager.getInstance().theme.getColor(greyTitle ? "default_grey" : "default_black"));
                titleView.setText(content.getArticle().title);
                videoView.setBottomPanelVisible(false);
                videoView.setTitleVisible(false);
                sublineView.bindData(SublineDataFactory.create(content));
                // The subline gets the item itself as extraData.
                sublineView.extraData = buildExtraData(content);
            }
        }
    }

    /**
     * Only hides the cover's overlay view; playback is not changed here.
     */
    @Override
    public final void onPause() {
        if (coverView != null) {
            VideoCoverView coverView = this.coverView;
            if (coverView.overlayView != null) {
                coverView.overlayView.setVisibility(GONE);
            }
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.VIDEO;
    }

    /**
     * Handles 351 and 353 here and passes every other index, with its message and callback, to
     * BaseCardView.handleCommand. A 353 without a message does nothing but still returns true.
     */
    @Override
    public final boolean handleCommand(int index, EventMessage message, EventMessage callback) {
        boolean ret;
        switch (index) {
            case 351:
                videoView.clickPlay();
                ret = true;
                break;
            case 353:
                if (message != null) {
                    // PREPARED must hold a Boolean, and that value sets the play button's
                    // visibility.
                    boolean prepared = (boolean) message.get(EventKeys.PREPARED);
                    videoView.setPlayButtonVisible(prepared);
                }
                ret = true;
                break;
            default:
                ret = super.handleCommand(index, message, callback);
                break;
        }
        return ret;
    }

    /**
     * Only a click on footerLayout sends command 352; any other view passed in is ignored.
     */
    @Override
    public final void onClick(View v) {
        if (v.equals(footerLayout)) {
            eventListener.handleCommand(352, null, null);
        }
    }

    /** The subline keeps the item it shows, for its click and close handlers. */
    private static Object buildExtraData(ContentItem content) {
        return content;
    }

    /**
     * Does nothing for normal cards. For special cards it hides the title, the subline and, when
     * present, the footer and divider, then sets the card divider to the video divider color.
     */
    private void hideSpecialCardViews() {
        if (specialCard) {
            titleView.setVisibility(GONE);
            sublineView.setVisibility(GONE);
            if (footerLayout != null) {
                footerLayout.setVisibility(GONE);
            }
            if (divider != null) {
                divider.setVisibility(GONE);
            }
            setDividerColor(ThemeManager.getInstance().theme.getColor("infoflow_list_video_divider_color"));
        }
    }
}
