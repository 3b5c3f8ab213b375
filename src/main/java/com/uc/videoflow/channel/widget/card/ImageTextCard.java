/*
 * Builds a feed card that shows a cover image with a title strip laid over it, a download progress
 * view in the image's bottom-right corner, and a content row below it whose visibility follows
 * isDownloadable(). initViews creates the views and applies the theme once. The constructor then
 * hides the title and attaches the progress view, so it depends on imageWidget and titleView
 * already existing. bindData checks the incoming item against getCardType() and fills the image,
 * the content row and the title from a ContentItem.
 */
package com.uc.videoflow.channel.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.data.model.CommonData;
import com.uc.infoflow.sdk.core.util.DataType;
import com.uc.infoflow.sdk.core.util.NetworkUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.LayoutGuardImageView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.font.FontSizeTextView;
import com.uc.videoflow.channel.widget.base.ContentCardView;
import com.uc.videoflow.channel.widget.base.DownloadProgressView;
import com.uc.videoflow.channel.widget.data.CardDataHelper;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

public final class ImageTextCard extends DownloadCardBase {
	/**
	 * Set to false in the constructor; it decides both the title visibility and which card type
	 * getCardType() reports, and bindData uses that type to reject data.
	 */
	private boolean isLarge;
	private InfoFlowItemView imageWidget;
	private FontSizeTextView titleView;
	private ContentCardView buttonView;
	private int padding = 0;
	private FrameLayout.LayoutParams imageLayoutParams;

	/**
	 * The body dereferences titleView and imageWidget right after super(context), so initViews
	 * must have created them before this point.
	 */
	public ImageTextCard(Context context) {
		super(context);
		padding = (int) ThemeUtil
				.getDimensionSize(R.dimen.infoflow_item_padding);
		isLarge = false;
		// With isLarge false this always resolves to GONE, so the title overlay stays hidden while
		// bindData still sets its text.
		titleView.setVisibility(isLarge ? View.VISIBLE : View.GONE);
		DownloadProgressView progressView = getProgressView();
		progressView.state = DownloadProgressView.State.IDLE;
		progressView.applyTheme();
		// The progress view gets a fixed themed height and content width, and sits bottom-right
		// inside the image with equal bottom and right margins.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_card_download_button_height));
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = lp.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_single_image_item_margin);
		imageWidget.addView(progressView, lp);
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		setBackgroundColor(ThemeManager.getInstance().theme.getColor(
				"video_widget_divider_color"));
		titleView.setTextColor(ThemeManager.getInstance().theme.getColor(
				"absolute_white"));
		titleView.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.infoflow_special_image_text_bg));
		imageWidget.applyTheme();
	}

	@Override
	public int getCardType() {
		// bindData compares this value with the item's own card type, so a small card accepts only
		// IMAGE_TEXT_CARD data.
		return isLarge ? DataType.LARGE_IMAGE_TEXT_CARD : DataType.IMAGE_TEXT_CARD;  
	}

	@Override
	public void initViews(Context context) {
		// Only horizontal padding is set; vertical spacing comes from the content row's top and
		// bottom margins.
		setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8), 0,
				   (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8), 0);
		FrameLayout imageContainer = new FrameLayout(context);
		imageWidget = new InfoFlowItemView(context,
				new LayoutGuardImageView(context, true), true);
		// Fixed image height; the title overlay matches the container, so it covers exactly this
		// area.
		int height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_140);
		imageLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		imageContainer.addView(imageWidget, imageLayoutParams);
		
		titleView = new FontSizeTextView(context);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// MATCH_PARENT in both directions makes the title's background drawable cover the whole
		// image, while the bottom gravity keeps the one-line text at the image's lower edge.
		FrameLayout.LayoutParams titleLayoutParams = 
			new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		int padding2 = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_image_text_left_or_bottom_padding);
		int padding3 = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_image_text_right_padding);
		// The left and bottom insets share one dimension and the right inset uses another.
		titleView.setPadding(padding2,
				0, padding3, padding2);
		titleView.setGravity(Gravity.BOTTOM);
		imageContainer.addView(titleView, titleLayoutParams);
		addToContent(imageContainer);
		
		// The content row is stacked under the image container in the card's content area.
		buttonView = new InnerCardView(this, context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = layoutParams.bottomMargin = (int) ThemeUtil
				.getDimensionSize(R.dimen.infoflow_item_subline_top_margin_6);
		int padding1 = (int) ThemeUtil
				.getDimensionSize(R.dimen.infoflow_item_text_margin_12);
		buttonView.setPadding(padding1, 0, padding1, 0);
		buttonView.setLayoutParams(layoutParams);
		
		addToContent(buttonView);
		// Colours and drawables are applied here, after every view they touch exists;
		// onThemeChanged dereferences titleView and imageWidget.
		onThemeChanged();
	}

	@Override
	public void bindData(int position, CardData data) {
		// Throws unless the image widget exists and data is a non-null ContentItem whose card type
		// equals getCardType(); the message records both types, or "null" for missing data.
		if (null == imageWidget
				|| !(data != null && data instanceof ContentItem && getCardType() == data
						.getCardType())) {
			throw new RuntimeException("Invalid card data or image widget is null. DataType:"
							+ (null == data ? "null" : String.valueOf(data.getCardType())) + " CardType:" + getCardType());
		}
		super.bindData(position, data);
		// Marks the card as not loaded each time it is rebound, after the base class has taken the
		// position and data.
		setLoaded(false);
		ContentItem contentItem = (ContentItem) data;
		cardId = contentItem.getItemInfo().unique_id;
		
		CommonData image = ContentItem.getCoverImage(contentItem
				.getContentInfo());
		// An item with no cover image gets an empty URL instead of null.
		imageWidget.setUrl((image == null) ? "" : image.url);
		int itemType = contentItem.getItemInfo().itemType;
		// The first matching rule wins. displayType 1 off Wi-Fi gives THUMBNAIL whatever the item
		// type. Otherwise itemType 6 gives SPECIAL. Otherwise an item that is not type 30 with a
		// null or empty image list gives SINGLE, and everything else gives MULTIPLE. For example,
		// itemType 30 with no images on Wi-Fi gives MULTIPLE.
		imageWidget.imageStyle = contentItem.getContentInfo().displayType == 1 && !NetworkUtil.isWifi() ? ContentItem.ImageStyle.THUMBNAIL
				: 6 == itemType ? ContentItem.ImageStyle.SPECIAL
				: 30 != itemType && (contentItem.getContentInfo().images == null || contentItem.getContentInfo().images.size() <= 0) ? ContentItem.ImageStyle.SINGLE
				: ContentItem.ImageStyle.MULTIPLE;
		imageWidget.applyImageStyle();
		buttonView.setData(CardDataHelper.createData(contentItem));
		buttonView.cardInfo = createCardInfo(data);
		// The row under the image is shown only for downloadable items; it still receives data and
		// card info when it is hidden.
		buttonView.setVisibility(isDownloadable() ? View.VISIBLE : View.GONE);
		final String title = contentItem.getItemInfo().title;
		titleView.setText(title);
	}
	
	@Override
	public void onRecycle() {
	}
}
