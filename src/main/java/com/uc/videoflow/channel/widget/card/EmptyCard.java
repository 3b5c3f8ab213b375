/*
 * Placeholder card drawn as flat grey shapes: two bars standing in for title lines on the left and
 * a thumbnail-sized block on the right, with a hidden loading image centered over the block.
 * initViews builds the whole layout and then calls onThemeChanged so the shapes are painted at
 * once. Binding and unbinding do nothing, and the card reports the EMPTY type.
 */
package com.uc.videoflow.channel.widget.card;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.BaseCardView;

public final class EmptyCard extends BaseCardView {
    private FrameLayout textArea;
    private ImageView titleImage;
    private ImageView subtitleImage;
    private FrameLayout imageArea;
    private ImageView image;
    private LinearLayout row;
    /**
     * Starts GONE in initViews; nothing in this class changes its visibility.
     */
    public ImageView loadingImage;
    public boolean imageLoaded;

    /**
     * Paints the three shapes with the theme's light grey and reloads the loading drawable; it
     * reads views made in initViews, so it must run after initViews.
     */
    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        titleImage.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        subtitleImage.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        image.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        ThemeUtil.setImageWithFilter(loadingImage, ThemeUtil
                .getDrawable("infoflow_empty_card_loading.png"));
    }

    public EmptyCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        int itemPadding = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_padding);
        int verticalPadding = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_top_bottom_padding);
        int imageMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_image_margin_5);
        textArea = new FrameLayout(context);
        FrameLayout.LayoutParams layoutparams = null;
        titleImage = new ImageView(context);
        subtitleImage = new ImageView(context);
        // -1 is MATCH_PARENT and gravity 51 is TOP|LEFT; the bar height comes from the title
        // height dimension.
        layoutparams = new android.widget.FrameLayout.LayoutParams(-1, (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_empty_card_title_height), 51);
        layoutparams.topMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_empty_card_title_top_margin);
        layoutparams.rightMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_empty_card_title_right_margin);
        textArea.addView(titleImage, layoutparams);
        // Same height as the title bar, with its own top and right margins so it sits at a
        // different offset in the text area.
        layoutparams = new android.widget.FrameLayout.LayoutParams(-1, (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_empty_card_title_height), 51);
        layoutparams.topMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_empty_card_sub_title_top_margin);
        layoutparams.rightMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_empty_card_sub_title_right_margin);
        textArea.addView(subtitleImage, layoutparams);
        imageArea = new FrameLayout(context);
        int imageWidth;
        int imageHeight;
        image = new ImageView(context);
        // Low-resolution screens use the small-density image width and height.
        if (DrawableUtils.isLowResolutionScreen()) {
            imageWidth = (int) ThemeUtil
                    .getDimensionSize(R.dimen.infoflow_item_smalldensity_small_image_width);
            imageHeight = (int) ThemeUtil
                    .getDimensionSize(R.dimen.infoflow_item_smalldensity_small_image_height);
        } else {
            imageWidth = (int) ThemeUtil
                    .getDimensionSize(R.dimen.infoflow_item_small_image_width);
            imageHeight = (int) ThemeUtil
                    .getDimensionSize(R.dimen.infoflow_item_small_image_height);
        }
        layoutparams = new android.widget.FrameLayout.LayoutParams(imageWidth, imageHeight);
        layoutparams.gravity = 51;
        layoutparams.rightMargin = imageMargin;
        layoutparams.topMargin = imageMargin;
        layoutparams.bottomMargin = imageMargin;
        imageArea.addView(image, layoutparams);
        loadingImage = new ImageView(context);
        loadingImage.setVisibility(8);
        // -2 is WRAP_CONTENT and 17 is CENTER, so the loading image sits in the middle of the
        // image area.
        layoutparams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 17;
        imageArea.addView(loadingImage, layoutparams);
        int cardHeight = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_general_card_height);
        // Fixed card height with weight 1, so the text area takes the width left over after the
        // image area.
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-1, cardHeight, 1.0F);
        layoutparams1.bottomMargin = verticalPadding;
        layoutparams1.topMargin = verticalPadding;
        row = new LinearLayout(context);
        // 0 is HORIZONTAL and 16 is CENTER_VERTICAL.
        row.setOrientation(0);
        row.setGravity(16);
        row.setPadding(itemPadding, 0, 0, imageMargin);
        row.addView(textArea, layoutparams1);
        layoutparams1 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams1.leftMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_item_image_and_title_margin);
        row.addView(imageArea, layoutparams1);
        // Row spans the card width (-1) and wraps its height (-2).
        addView(row, -1, -2);
        dividerVisible = false;
        // Applies the colors right away instead of waiting for a theme change.
        onThemeChanged();
    }

    /**
     * Empty: the placeholder shows no data.
     */
    @Override
    public final void bindCard(int index, CardData card) {

    }

    @Override
    public final void unbind() {

    }

    @Override
    public final int getCardType() {
        return CardTypes.EMPTY;
    }

}
