/*
 * Feed card that places one image inside the shared humorous card body, sized to keep the source
 * aspect ratio. createContent creates the body and an ImageCardView, and adds that view as the
 * body's content. onThemeChanged paints the divider, the init, loading and error placeholders and
 * the image background in one light grey theme colour, and makes the loading view transparent.
 * bindData checks the data type and takes the image that ContentItem.findImage returns from the
 * item's media. It then sizes the holder to the card width and loads the url, or clears the url
 * when there is no usable image.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.image.ImageWidget.StateDrawables;

/**
 * 搞笑 图片卡片
 */
public final class HumorousImageCard extends BaseCardView {
    private HumorousCardView cardBody;
    private ImageCardView imageHolder;
    /**
     * Left and right padding of the body in pixels; bindData subtracts it twice from the screen
     * width to get the image width.
     */
    private int horizontalPadding;
    
    public HumorousImageCard(Context context) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 
                (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btm_divider_height));
        lp.gravity = Gravity.BOTTOM;
        setDividerLayoutParams(lp);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        setDividerColor(ThemeManager.getInstance().theme.getColor("humorous_light_grey"));

        StateDrawables drawables = new StateDrawables();
        drawables.initDrawable = new ColorDrawable(ThemeManager.getInstance().theme.getColor("humorous_light_grey"));
        drawables.loadingDrawable = new ColorDrawable(ThemeManager.getInstance().theme.getColor("humorous_light_grey"));
        drawables.errorDrawable = new ColorDrawable(ThemeManager.getInstance().theme.getColor("humorous_light_grey"));
        imageHolder.loadingView.setImageDrawable(new ColorDrawable(ThemeManager.getInstance().theme.getColor("transparent")));
        imageHolder.imageHolder.setStateDrawables(drawables);
        // getImageView can return null, so the background colour is applied only when the image
        // view exists.
        if (imageHolder.imageHolder.getImageView() != null) {
            imageHolder.imageHolder.getImageView().setBackgroundColor(ThemeManager.getInstance().theme.getColor("humorous_light_grey"));
        }
        imageHolder.imageWidget.onThemeChanged();

        cardBody.refreshState();
    }

    @Override
    public final void createContent(Context context) {
        cardBody = new HumorousCardView(context, this);
        horizontalPadding = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_left_right_padding);
        imageHolder = new ImageCardView(context, this);
        cardBody.addContent(imageHolder);
        
        addView(cardBody);
        speedStatEnabled = false;
    }

	@Override
	public final void bindData(int pos, CardData data) {
		if (!(data != null && CardTypes.HUMOROUS_IMAGE == data.getDataType())) {
			throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getDataType())) + " CardType:" + CardTypes.HUMOROUS_IMAGE);
		}
		
		ContentItem item = (ContentItem) data;
		ImageInfo img = ContentItem.findImage(item.getMedia());
		// Images with a zero or negative width or height would break the ratio division, so they
		// take the no-image branch.
		if (img != null && img.width > 0 && img.height > 0) {
			int cardWidth = DeviceInfo.screenWidth - horizontalPadding*2;
			// The height keeps the source aspect ratio at card width. With a 1080 px screen and 30
			// px padding, cardWidth is 1020, and a 600 x 400 image gives 400 * 1020 / 600 = 680.
			int imgHeight = (int) ((float) (img.height * cardWidth) / img.width);
			// The same width and height go to the layout params, the holder and the widget.
			imageHolder.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, imgHeight));
			imageHolder.imageHolder.setSize(cardWidth, imgHeight);
			imageHolder.imageWidget.setSize(cardWidth, imgHeight);
	        imageHolder.setImageUrl(img.url);
		} else {
	        // Only the url is cleared here; the layout params from an earlier bind are left as
	        // they were.
	        imageHolder.setImageUrl(null);
		}
		
        cardBody.bind(item);
	}

    @Override
	public final void onUnbind() {
	}

	@Override
	public final int getCardType() {
		return CardTypes.HUMOROUS_IMAGE;
	}

}
