/*
 * Feed card that shows only the shared humorous card body, with no image or video block added to
 * it. The constructor sets a full-width divider at the bottom, with its height taken from a
 * dimension resource. createContent builds cardBody, and it must run before onThemeChanged or
 * bindData because both dereference that field.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.BaseCardView;

/**
 * 搞笑 卡片，只有卡片主体，不带图片或视频
 */
public final class HumorousBasicCard extends BaseCardView {
    private HumorousCardView cardBody;
    
    public HumorousBasicCard(Context context) {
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
        
        cardBody.refreshState();
    }

    @Override
    public final void createContent(Context context) {
        cardBody = new HumorousCardView(context, this);

        addView(cardBody);
        
        speedStatEnabled = false;
    }

	@Override
	public final void bindData(int pos, CardData data) {
		// Null data, or data of any other type, throws at once, so this card is never bound to
		// mismatched data; the message reports both type values.
		if (!(data != null && CardTypes.HUMOROUS_BASIC == data.getDataType())) {
			throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getDataType())) + " CardType:" + CardTypes.HUMOROUS_BASIC);
		}
		
		// Only the type code is checked, so data tagged HUMOROUS_BASIC must also be a ContentItem
		// or this cast throws ClassCastException.
		ContentItem item = (ContentItem) data;
		
        cardBody.bind(item);
	}

    @Override
	public final void onUnbind() {
	}

	@Override
	public final int getCardType() {
		return CardTypes.HUMOROUS_BASIC;
	}

}
