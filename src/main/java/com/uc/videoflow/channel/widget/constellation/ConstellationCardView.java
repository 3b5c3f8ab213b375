/*
 * Builds and fills a feed card for a constellation item: an image cover underneath, with a
 * ConstellationView overlay on top showing name, date, two star ratings, icon, summary text and an
 * optional more entry. initViews creates both children, applies the theme, and wires the more and
 * change clicks to listeners that call back into this card. bindCard then copies the item's fields
 * into those views, and onThemeChanged fetches every color and drawable again. The bound item is
 * package-visible so that CardDetailClickListener can read its more URL.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.feed.sdk.core.model.article.ConstellationItem;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

public final class ConstellationCardView extends BaseCardView {

    // 当前数据item
    ConstellationItem item;

    private ConstellationView contentViews;
    private InfoFlowItemView coverView;

    public ConstellationCardView(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        contentViews = new ConstellationView(context);

        // Both children share the same horizontal padding and vertical margins, so the content
        // overlay lines up with the cover's edges.
        final int LEFT_RIGHT_PADING = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_padding);
        int bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_top_bottom_padding);

        // 配图
        coverView = new InfoFlowItemView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = LEFT_RIGHT_PADING;
        params.rightMargin = LEFT_RIGHT_PADING;
        params.topMargin = bottomMargin;
        params.bottomMargin = bottomMargin;
        // The cover is added first so that, in this FrameLayout, the content view added next is
        // drawn on top of it.
        addView(coverView, params);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.LEFT;
        adParams.leftMargin= LEFT_RIGHT_PADING;
        adParams.rightMargin = LEFT_RIGHT_PADING;
        adParams.topMargin = bottomMargin;
        adParams.bottomMargin = bottomMargin;
        addView(contentViews, adParams);
        // The theme is applied only after both children exist, because onThemeChanged touches
        // contentViews and coverView.
        onThemeChanged();
        // The listeners hold this card rather than an item, so a click acts on whatever item is
        // bound at click time.
        contentViews.moreLayout.setOnClickListener(new CardDetailClickListener(this));
        contentViews.changeButton.setOnClickListener(new CardChangeClickListener(this));
    }

    @Override
    public final void bindCard(int position, CardItem item) {
        // Items of any other type are ignored. The cover is only rewritten when the item has an
        // image, so otherwise the cover keeps the previous bind's image.
        if(item instanceof ConstellationItem && contentViews != null){
            this.item = (ConstellationItem) item;
            if (contentViews != null) {
                contentViews.nameText.setText(this.item.getName());
                contentViews.dateText.setText(this.item.getDate());
                // The primary rating fills the fortune row and the secondary rating fills the love
                // row; StarRatingView ignores negative values and keeps the previous stars.
                contentViews.fortuneStars.setRating(this.item.getPrimaryRating());
                contentViews.loveStars.setRating(this.item.getSecondaryRating());
                contentViews.iconView.setUrl(this.item.getIconUrl());
                // getContent() must be non-null for a constellation item, because its summary is
                // read directly.
                contentViews.contentText.setText(this.item.getContent().summary);
                // 只有文案和链接都有时才显示“更多”入口
                if (StringUtils.isNotEmpty(this.item.getMoreText()) && StringUtils.isNotEmpty(this.item.getMoreUrl())) {
                    contentViews.moreLayout.setVisibility(View.VISIBLE);
                    contentViews.divider.setVisibility(View.VISIBLE);
                    contentViews.moreText.setText(this.item.getMoreText());
                } else {
                    // CardDetailClickListener sends getMoreUrl. A GONE view takes no clicks, so
                    // hiding the entry here means no click is sent when the text or URL is empty.
                    contentViews.divider.setVisibility(View.GONE);
                    contentViews.moreLayout.setVisibility(View.GONE);
                }
                if (this.item.getImage() != null) {
                    coverView.setSize(this.item.getImage().width, this.item.getImage().height);
                    coverView.setUrl(this.item.getImage().url);
                }
            }
        }
    }

    @Override
    public final void onRecycle() {

    }

    @Override
    public final int getCardType() {
        // This must match the type that WidgetFactory maps to this class.
        return CardType.CONSTELLATION;
    }

    @Override
    public final void onThemeChanged() {
        // The base theme update runs first, then every drawable and color is read again, so a
        // theme switch shows without rebinding.
        super.onThemeChanged();
        contentViews.iconView.applyTheme();
        contentViews.iconContainer.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_constellation_icon_bg.png"));
        contentViews.changeButton.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_constellation_change_btn_bg.png"));
        contentViews.nameText.setTextColor(ThemeManager.getInstance().theme.getColor("infoflow_constellation_name_text_color"));
        Drawable starDot = ThemeUtil.getDrawable("infoflow_constellation_star_dot.png");
        contentViews.leftStarIcon.setImageDrawable(starDot);
        contentViews.rightStarIcon.setImageDrawable(starDot);
        // The date uses the same color key as the name.
        contentViews.dateText.setTextColor(ThemeManager.getInstance().theme.getColor("infoflow_constellation_name_text_color"));
        contentViews.contentText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        contentViews.changeIcon.setImageDrawable(ThemeUtil.getDrawable("infoflow_constellation_change_icon.png"));
        contentViews.changeText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        contentViews.fortuneText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        contentViews.loveText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        contentViews.moreText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        contentViews.moreIcon.setImageDrawable(ThemeUtil.getDrawable("infoflow_constellation_more_icon.png"));
        // The star rows redraw their stored rating with the new theme's star images.
        contentViews.fortuneStars.applyTheme();
        contentViews.loveStars.applyTheme();
        contentViews.divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_20_gray"));
        coverView.applyTheme();
    }

}
