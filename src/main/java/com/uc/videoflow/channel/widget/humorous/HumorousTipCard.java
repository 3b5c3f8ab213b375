/*
 * Feed card that shows one image inside the humorous card body. Very tall images are limited to a
 * square slot, and a bottom strip with tip text is shown over them. createContent builds a
 * FrameLayout that holds an InfoFlowItemView and a hidden strip with centred text, gives the whole
 * frame a TipClickListener and adds it as body content. bindData checks the data type, sizes the
 * frame from the image's height-to-width ratio, shows or hides the strip and loads the url.
 * onThemeChanged colours the divider, the strip and its text.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

/**
 * 搞笑 图片卡片
 */
public final class HumorousTipCard extends BaseCardView {
    private HumorousCardView cardBody;
    /**
     * Left and right body padding in pixels; bindData subtracts it twice from the screen width to
     * get cardWidth.
     */
    private int horizontalPadding;
    
    private FrameLayout imageContainer;
    private InfoFlowItemView imageView;
    private FrameLayout tipContainer;
    private TextView tipText;
    
    public HumorousTipCard(Context context) {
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
        
        tipContainer.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        tipText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        
        imageView.applyTheme();
        
        cardBody.refreshState();
    }

    @Override
    public final void createContent(Context context) {
        cardBody = new HumorousCardView(context, this);
        horizontalPadding = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_left_right_padding);

        imageContainer = new FrameLayout(context);
        // Clicks on the image frame are routed to TipClickListener, which sends an event through
        // this card.
        imageContainer.setOnClickListener(new TipClickListener(this));
        
        imageView = new InfoFlowItemView(context, false);
        imageContainer.addView(imageView);
        
        tipContainer = new FrameLayout(context);
        // The strip stays hidden until bindData sees an image more than three times taller than it
        // is wide.
        tipContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_image_btm_tip_height));
        // Bottom gravity pins the strip to the frame's lower edge. Because it is added after the
        // image view, it draws over the image.
        params.gravity = Gravity.BOTTOM;
        imageContainer.addView(tipContainer, params);
        
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        tipText = new TextView(context);
        tipText.setText(ThemeUtil.getStringById(R.string.infoflow_humorous_img_btm_tips));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_image_btm_text_size));
        tipContainer.addView(tipText, textParams);
        
        cardBody.addContent(imageContainer);
        
        addView(cardBody);
        
        speedStatEnabled = false;
    }

	@Override
	public final void bindData(int pos, CardData data) {
		if (!(data != null && CardTypes.HUMOROUS_TIP_IMAGE == data.getDataType())) {
			throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getDataType())) + " CardType:" + CardTypes.HUMOROUS_TIP_IMAGE);
		}
		
		ContentItem item = (ContentItem) data;
		ImageInfo img = ContentItem.findImage(item.getMedia());
		// Images with a zero or negative width or height take the else branch, which avoids
		// dividing by zero.
		if (img != null && img.width > 0 && img.height > 0) {
			
		    int cardWidth = DeviceInfo.screenWidth - horizontalPadding*2;
		    int imgHeight = 0;
		    // The height-to-width ratio picks the layout: above 3.0 the slot is a cardWidth square
		    // and the tip shows; at 3.0 or less the slot keeps the source ratio.
		    final float imgRate = (float) img.height / (float) img.width;
		    // For example, with cardWidth 1020, a 500 x 2000 image has ratio 4.0 and gets a 1020 x
		    // 1020 slot. A 500 x 1500 image has ratio exactly 3.0, so it is scaled to 1500 * 1020
		    // / 500 = 3060.
		    if (imgRate > 3.0f) {
		        imgHeight = cardWidth;
		        tipContainer.setVisibility(View.VISIBLE);
		    } else {
		        imgHeight = (int) ((float) (img.height * cardWidth) / img.width);
		        tipContainer.setVisibility(View.GONE);
		    }
			imageContainer.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, imgHeight));
			
            imageView.setSize(cardWidth, imgHeight);			
            imageView.setUrl(img.url);
		} else {
            // With no usable image the tip is hidden and the url cleared. The frame keeps the
            // layout params set by an earlier bind.
            tipContainer.setVisibility(View.GONE);
            imageView.setUrl(null);
		}
		
        cardBody.bind(item);
	}

    @Override
	public final void onUnbind() {
	}

	@Override
	public final int getCardType() {
		return CardTypes.HUMOROUS_TIP_IMAGE;
	}

}
