/*
 * Vertical humorous feed card stacking a clickable title area, a content slot filled through
 * addContent, the vote bottom bar and a comment card. The same EventListener goes to the title
 * click listener, the bottom bar and the comment card. bind copies a ContentItem's source, title,
 * read state, votes and first comment into these children. For votes it prefers a cached page
 * record over the item's own counts. refreshState reapplies theme colours and backgrounds across
 * all children.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeStateDrawable;
import com.uc.a.a.a.cache.PageCache;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.comment.ContentComment;
import com.uc.feed.data.ExtraMap;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.font.FontSizeTextView;

import java.util.List;

public final class HumorousCardView extends LinearLayout {
    private FrameLayout contentContainer;
    /**
     * Read by CardClickListener to report title-area clicks; the bottom bar and comment card
     * receive the same listener.
     */
    EventListener callback;
    private HumorousCardContainer titleBar;
    private HumorousBottomBar bottomBar;
    private HumorousCommentCard commentCard;

    public HumorousCardView(Context context, EventListener eventListener) {
        super(context);
        this.callback = eventListener;
        setOrientation(1);
        this.titleBar = new HumorousCardContainer(context);
        this.titleBar.setOnClickListener(new CardClickListener(this));
        addView(this.titleBar);
        this.contentContainer = new FrameLayout(context);
        // Side padding comes from the card dimension and top padding from the title-bar bottom
        // dimension, so added content lines up under the title.
        this.contentContainer.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_left_right_padding), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_btm_padding), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_left_right_padding), 0);
        addView(this.contentContainer);
        this.bottomBar = new HumorousBottomBar(context, eventListener);
        LayoutParams layoutParams = new LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_height));
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_left_margin);
        layoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_right_margin);
        addView(this.bottomBar, layoutParams);
        this.commentCard = new HumorousCommentCard(context, eventListener);
        LayoutParams layoutParams2 = new LayoutParams(-1, -2);
        // Both sides of the comment card get a 16 dp margin, converted to pixels for the current
        // screen density.
        layoutParams2.leftMargin = (int) DisplayUtil.dpToPx(context, 16.0f);
        layoutParams2.rightMargin = (int) DisplayUtil.dpToPx(context, 16.0f);
        addView(this.commentCard, layoutParams2);
        refreshState();
    }

    /**
     * The container is a FrameLayout, so several added views overlap instead of stacking.
     */
    public final void addContent(View view) {
        this.contentContainer.addView(view);
    }

    public final void refreshState() {
        // on the list's dark video background the card keeps the feed cards' light bottom colour, so its texts read
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("infoflow_list_video_bottom_bg_color"));
        // The title area gets a flat humorous_light_grey for the first state entry and a
        // transparent colour for the empty state set.
        ThemeStateDrawable themeStateDrawable = new ThemeStateDrawable();
        themeStateDrawable.addState(new int[]{16842919}, new ColorDrawable(ThemeManager.getInstance().currentTheme.getColor("humorous_light_grey")));
        themeStateDrawable.addState(new int[0], new ColorDrawable(0));
        this.titleBar.setBackgroundDrawable(themeStateDrawable);
        HumorousCardContainer humorousCardContainer = this.titleBar;
        humorousCardContainer.titleBar.refreshTheme();
        FontSizeTextView fontSizeTextView = humorousCardContainer.bottomBar;
        // The colour key depends on the read flag that bind stored in showBottomBar; read items
        // get default_grey here.
        String colorKey = humorousCardContainer.showBottomBar ? "default_grey" : "default_black";
        fontSizeTextView.setTextColor(ThemeManager.getInstance().currentTheme.getColor(colorKey));
        this.bottomBar.refreshState();
        HumorousCommentCard humorousCommentCard = this.commentCard;
        humorousCommentCard.userView.refreshTheme();
        humorousCommentCard.bannerView.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_comment_banner.png"));
        humorousCommentCard.commentText.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_75_gray"));
        humorousCommentCard.userView.titleColorKey = "default_75_gray";
        int color = ThemeManager.getInstance().currentTheme.getColor("humorous_light_grey");
        int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_round_radius);
        // The comment body's rounded background uses humorous_light_grey for both entries, with
        // the round-radius dimension as its corner radius.
        themeStateDrawable = new ThemeStateDrawable();
        themeStateDrawable.addState(new int[]{16842919}, DrawableUtils.createRoundRectDrawable(dimensionSize, ThemeManager.getInstance().currentTheme.getColor("humorous_light_grey")));
        themeStateDrawable.addState(new int[0], DrawableUtils.createRoundRectDrawable(dimensionSize, color));
        humorousCommentCard.contentLayout.setBackgroundDrawable(themeStateDrawable);
    }

    /**
     * These four wrappers pass bind's vote values to the bottom bar, whose setters clamp counts
     * and swap icons.
     */
    private void setSupportCount(int count) {
        this.bottomBar.setSupportCount(count);
    }

    private void setUnsupportCount(int count) {
        this.bottomBar.setUnsupportCount(count);
    }

    private void setSupported(boolean supported) {
        this.bottomBar.setSupported(supported);
    }

    private void setUnsupported(boolean unsupported) {
        this.bottomBar.setUnsupported(unsupported);
    }

    private void setCommentVisible(boolean visible) {
        if (visible) {
            this.commentCard.setVisibility(0);
        } else {
            this.commentCard.setVisibility(8);
        }
    }

    public final void bind(ContentItem contentItem) {
        // The source name becomes the title-bar title, and the op mark fills its mark text.
        String text = contentItem.getBaseInfo().sourceName;
        this.titleBar.titleBar.setTitle(text);
        text = contentItem.getBaseInfo().opMark;
        this.titleBar.titleBar.opmarkText.setText(text);
        // A non-empty displayTitle wins; otherwise the base title is used, so a null displayTitle
        // with a set title shows the title.
        if (StringUtils.isNotEmpty(contentItem.getDisplayInfo().displayTitle)) {
            text = contentItem.getDisplayInfo().displayTitle;
        } else {
            text = contentItem.getBaseInfo().title;
        }
        boolean isRead = contentItem.isRead();
        HumorousCardContainer humorousCardContainer = this.titleBar;
        // Keeping the read flag on the container lets refreshState pick the matching colour later.
        humorousCardContainer.showBottomBar = isRead;
        // When neither title has text, the title text view is hidden (visibility 8 is GONE);
        // otherwise it is shown with the read-dependent colour.
        if (StringUtils.isEmpty(text)) {
            humorousCardContainer.bottomBar.setVisibility(8);
        } else {
            humorousCardContainer.bottomBar.setVisibility(0);
            humorousCardContainer.bottomBar.setText(text);
            FontSizeTextView fontSizeTextView = humorousCardContainer.bottomBar;
            String colorKey = humorousCardContainer.showBottomBar ? "default_75_gray" : "default_black";
            fontSizeTextView.setTextColor(ThemeManager.getInstance().currentTheme.getColor(colorKey));
        }
        // Cached record for this item under key 2; its periodA is treated as the vote state, and
        // periodB and periodC as the support and unsupport counts.
        ExtraMap extraMap = PageCache.getInstance().getPage(2, contentItem.getId());
        if (extraMap != null) {
            int voteState = extraMap.periodA;
            // The larger of the item count and the cached count wins: an item count of 10 with a
            // cached 11 shows 11.
            int maxSupport = Math.max(contentItem.getBaseInfo().supportCount, extraMap.periodB);
            int maxUnsupport = Math.max(contentItem.getBaseInfo().unsupportCount, extraMap.periodC);
            setSupportCount(maxSupport);
            setUnsupportCount(maxUnsupport);
            // Only state 1 marks the item supported; any other value marks it unsupported, so a
            // cached record always shows one vote.
            if (voteState == 1) {
                setSupported(true);
                setUnsupported(false);
            } else {
                setSupported(false);
                setUnsupported(true);
            }
        } else {
            // Without a cached record no vote is shown, and the item's counts are used as they
            // are, clamped to zero by the bar.
            setSupportCount(contentItem.getBaseInfo().supportCount);
            setUnsupportCount(contentItem.getBaseInfo().unsupportCount);
            setSupported(false);
            setUnsupported(false);
        }
        List list = contentItem.getDisplayInfo().comments;
        // Only the first comment is shown. A null or empty list hides the comment card and ends
        // bind early, so the views keep the previous comment's text while hidden.
        if (list == null || list.size() <= 0) {
            setCommentVisible(false);
            return;
        }
        setCommentVisible(true);
        String value = ((ContentComment) list.get(0)).avatarUrl;
        this.commentCard.userView.avatarImage.setUrl(value);
        value = ((ContentComment) list.get(0)).userName;
        this.commentCard.userView.setTitle(value);
        text = ((ContentComment) list.get(0)).content;
        HumorousCommentCard humorousCommentCard = this.commentCard;
        // Html.fromHtml reduces the markup to plain text. Empty content clears the text view.
        if (!StringUtils.isEmpty(text)) {
            text = Html.fromHtml(text).toString();
            humorousCommentCard.commentText.setText(text);
        } else {
            humorousCommentCard.commentText.setText("");
        }
    }
}
