/*
 * Non-clickable divider card that shows a centred bold-italic tip string with a themed icon to its
 * right. bindData accepts only separator-type data, reports event 329 to the event listener when
 * one is set, and marks the card as not loaded.
 */
package com.uc.videoflow.channel.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.infoflow.sdk.core.util.DataType;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.BaseCardView;

public final class SeparatorCard extends BaseCardView {
	private TextView titleView;

	public SeparatorCard(Context context) {
		super(context);
	}

	@Override
	public int getCardType() {
		return DataType.SEPARATOR_CARD;
	}
	
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
		// setCompoundDrawables draws with the drawable's current bounds, so they are set to its
		// intrinsic size first. A missing drawable passes null, which shows no icon.
		Drawable logo = ThemeUtil.getDrawable("last_read_refresh.png");
		if (logo != null) {
			logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
		}
		titleView.setCompoundDrawables(null, null, logo, null);
		// This replaces the transparent background that initViews sets before it calls
		// onThemeChanged.
		setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
	}

	@Override
	public void initViews(Context context) {
		setBackgroundColor(Color.TRANSPARENT);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_item_separator_text_size));
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(ThemeUtil.getStringById(R.string.infoflow_separator_tips1));
		titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
		titleView.setCompoundDrawablePadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_separator_logo_padding));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_separator_height));
		lp.gravity = Gravity.CENTER;
		// titleView is already created here, which onThemeChanged needs. The view is added after
		// theming, so it appears already coloured.
		onThemeChanged();
		addView(titleView, lp);
	}
	
	@Override
	public void bindData(int position, CardData data) {
		// A null or mismatched item throws, and the message includes the received type or "null".
		if (!(data != null && DataType.SEPARATOR_CARD == data.getCardType())) {
			throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + DataType.SEPARATOR_CARD);
		}
		if (null != eventListener) {
			eventListener.onEvent(329, null, null);
		}
		setLoaded(false);
	}

	@Override
	public void onRecycle() {
	}
	
	
}
