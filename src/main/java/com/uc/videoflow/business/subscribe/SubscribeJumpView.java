/*
 * Header row of the followed-accounts list: a fixed icon and a fixed line of text on the gray
 * background, with no subtitle or arrow. It replaces all three base hooks, and bindItem ignores
 * its item, so the row looks the same whatever data it gets.
 */
package com.uc.videoflow.business.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.R;

final class SubscribeJumpView extends SubscribeItemView {
	private ImageView headerImage;

	public SubscribeJumpView(Context context) {
		super(context);
		setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_background_gray"));
	}

	@Override
	public final void bindItem(SubscribeItem subscribe) {
	}

	@Override
	protected final void addLeadingView() {
		int size = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_36);
		LayoutParams params = new LayoutParams(size, size);
		params.gravity = 17;
		// Indents the icon by half the gap between itemHeight and the icon size, using integer
		// division. If itemHeight were 41 px and the icon 36 px, 5 / 2 would add 2 px to
		// leftMargin.
		params.leftMargin = this.leftMargin + (this.itemHeight
				- (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_36)) / 2;
		this.headerImage = new ImageView(getContext());
		this.headerImage.setImageDrawable(ThemeUtil.getDrawable("subscribe_header.png"));
		addView(this.headerImage, params);
	}

	@Override
	protected final void addContentViews() {
		LayoutParams params = new LayoutParams(0, -1);
		params.gravity = 19;
		params.weight = 1.0F;
		// Adds the same half gap as the icon indent on top of the dimen_14 spacing. There is no
		// subtitleView here, which refreshTheme tolerates.
		params.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14)
				+ (this.itemHeight
						- (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_36)) / 2;
		params.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_34);
		this.titleView = new TextView(getContext());
		this.titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
		this.titleView.setGravity(19);
		this.titleView.setSingleLine();
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		this.titleView.setText(ThemeUtil.getStringById(R.string.subscribe_jump));
		addView(this.titleView, params);
	}

	/**
	 * No arrow is created, so arrowView stays null, which refreshTheme tolerates.
	 */
	@Override
	protected final void addTrailingView() {
	}
}
