/*
 * Draws a header bar with a back button, a round avatar above a title, a follow button, and a
 * background image under a translucent overlay. It fills in TitleBar's creation, layout and mode
 * hooks, and it registers with the player config at construction so that onChanged receives
 * subscription results. As the bar's height shrinks from the large header height to the normal bar
 * plus status bar, updateForScroll turns that height into a ratio from 0 to 1. That ratio shrinks
 * and fades the avatar, moves the title, blends the colors and tints the background. The ratio is
 * kept in scrollRatio for refreshTheme and ImageLoadCallback.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.wemedia.SubscribeRequest;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;

/**
 * 自媒体标题条
 */
public final class FollowTitleBar extends TitleBar implements Listener
{
	/**
	 * 关注按钮容器
	 */
	private FrameLayout followContainer;
	/**
	 * 关注按钮文字
	 */
	private TextView followText;

	/**
	 * Fixed ids for the avatar and title views; the follow container uses id 1005, which onClick
	 * matches to detect follow taps.
	 */
	private final int iconViewId = 10041;
	private final int titleViewId = 10042;
	CircleImageView iconView;
	TextView titleView;

	/**
	 * 头部透明效果的遮罩色
	 */
	private final int overlayColor = 0x7f000000;
	/**
	 * Header image installed by ImageLoadCallback; while it is null, refreshTheme and
	 * applyScrollRatio paint a plain color instead.
	 */
	BitmapDrawable backgroundDrawable;
	public ImageLoader dataModel;

	/**
	 * 自媒体id
	 */
	String followKey;
	/**
	 * 是否点击了关注按钮
	 */
	private boolean followClicked;

	public FollowTitleBar(Context context, EventListener eventListener) {
		super(context, eventListener);
		dataModel = new ImageLoader();
		// Registering with the player config is how onChanged receives SubscribeRequest updates.
		ServiceLocator.Holder.getInstance().getPlayerConfig().addListener(this);
	}

	@Override
	protected final void createViews() {
		super.createViews();
		backgroundView.setVisibility(View.VISIBLE);

		followContainer = new FrameLayout(getContext());
		// onClick switches on id 1005 to recognize a tap on the follow button.
		followContainer.setId(1005);
		// The outline is a 1dp white stroke rectangle; refreshTheme and updateForScroll rebuild it
		// whenever the colors change.
		followContainer.setBackgroundDrawable(DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().resources.getColor("absolute_white"), 255, ThemeUtil.dipToPixel(1.0F)));
		followContainer.setOnClickListener(this);
		// Stays hidden until setFollowText supplies a label.
		followContainer.setVisibility(View.GONE);

		followText = new TextView(getContext());
		// The unit is raw pixels because the dimension is already resolved to pixels.
		followText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_follow_textsize));
		followText.setText(ThemeUtil.getStringById(R.string.infoflow_titlebar_follow));
		followText.setTextColor(ThemeManager.getInstance().resources.getColor("absolute_white"));
	}

	@Override
	protected final void layoutViews() {
		super.layoutViews();
		RelativeLayout.LayoutParams backbuttonlayoutparams = new RelativeLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_height));
		backbuttonlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backbuttonlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Centers the button inside the bar band below the status bar, e.g. a status bar of 24, a
		// bar of 48 and an item of 40 give 24 + (48 - 40) / 2 = 28.
		backbuttonlayoutparams.topMargin = SystemUtil.getStatusBarHeight(getContext()) + ((int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height) - (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_height)) / 2;
		backbuttonlayoutparams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
		backButton.setLayoutParams(backbuttonlayoutparams);

		RelativeLayout.LayoutParams followContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_follow_height));
		followContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		followContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Same centering as the back button, using the follow button's height and aligned to the
		// right edge.
		followContainerParams.topMargin = SystemUtil.getStatusBarHeight(getContext()) + ((int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height) - (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_follow_height)) / 2;
		followContainerParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_right_margin);
		addView(followContainer, followContainerParams);

		android.widget.FrameLayout.LayoutParams followTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		followTextParams.gravity = Gravity.CENTER;
		followTextParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_followbutton_leftmargin);
		followTextParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_followbutton_rightmargin);
		followTextParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_followbutton_topmargin);
		followTextParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_followbutton_bottommargin);
		followContainer.addView(followText, followTextParams);
	}

	@Override
	protected final void onModeChanged(int mode) {
		super.onModeChanged(mode);
		// Mode 1 hides the avatar and title block and the follow button; any other mode shows the
		// block and hides moreView, leaving the follow button as setFollowText last set it.
		if (mode == 1) {
			contentLayout.setVisibility(View.GONE);
			followContainer.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
		}
	}

	public final void setFollowText(String text) {
		// Ignored before the views exist, and while displayMode is 1, the value for which
		// onModeChanged hides the follow button, so a late label cannot make it reappear.
		if (followText == null || displayMode == 1) {
			return;
		}
		followContainer.setVisibility(View.VISIBLE);
		followText.setText(text);
	}

	@Override
	public final void bindItem(InfoFlowItem infoitem) {
		// A null item keeps the current mode; otherwise "iflow_wm" picks mode 2,
		// "iflow_video_hide" picks mode 0, and any other action picks mode 1.
		if (infoitem != null) {
			if ("iflow_wm".equals(infoitem.action)) {
				onModeChanged(2);
			} else if ("iflow_video_hide".equals(infoitem.action)) {
				onModeChanged(0);
			} else {
				onModeChanged(1);
			}
		}
	}

	@Override
	protected final void createIconViews() {
		iconView = new CircleImageView(getContext());
		iconView.setId(iconViewId);

		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_16));
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setId(titleViewId);
	}

	@Override
	protected final void layoutIconViews() {
		// Vertical stacking puts the avatar above the title, which updateForScroll relies on when
		// it moves the title up as the avatar shrinks.
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// The width wraps the avatar and title, -1 makes the height match the bar, and the block
		// is centered in it.
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);

		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_icon_width), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_icon_height));
		iconParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_icon_topmargin);
		iconParams.gravity = Gravity.CENTER;
		contentLayout.addView(iconView, iconParams);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_title_topmargin);
		titleParams.gravity = Gravity.CENTER;
		contentLayout.addView(titleView, titleParams);
	}

	@Override
	public final void refreshTheme() {
		super.refreshTheme();
		// With no header image yet, the bare overlay color serves as the background.
		if (backgroundDrawable == null) {
			// 背景图未加载
			backgroundView.setImageDrawable(new ColorDrawable(overlayColor));
		} else {
			// Reapplies the last scroll ratio so that the image tint picks up the new theme
			// background color.
			applyScrollRatio(scrollRatio);
		}

		if (iconView != null) {
			ThemeUtil.setImageWithFilter(iconView, iconView.getDrawable());
		}
		if (followContainer != null) {
			followContainer.setBackgroundDrawable(DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().resources.getColor("absolute_white"), 255, ThemeUtil.dipToPixel(1.0F)));
		}
		if (followText != null) {
			followText.setTextColor(ThemeManager.getInstance().resources.getColor("absolute_white"));
		}
		if (titleView != null) {
			titleView.setTextColor(ThemeManager.getInstance().resources.getColor("absolute_white"));
		}
		if (backButton != null) {
			tintIcon(ThemeManager.getInstance().resources.getColor("absolute_white"));
		}
	}

	/**
	 * Last ratio computed by updateForScroll, 0 when fully expanded and 1 when collapsed; it stays
	 * 0 until the first scroll update.
	 */
	float scrollRatio;

	public final void updateForScroll() {
		// Reads the height from this bar's own layout params, so callers resize the bar first and
		// call this afterwards; the views it touches are used without null checks, so it must run
		// after they are created and laid out.
		int titlebarHeight = getLayoutParams().height;
		int bigHeight = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_big_titlebar_height);
		int smallHeight = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height) + SystemUtil.getStatusBarHeight(getContext());

		// Linear position between the expanded and collapsed heights, e.g. big 200, small 80 and a
		// current height of 140 give (200 - 140) / 120 = 0.5.
		float ratio = (float) (bigHeight - titlebarHeight) / (bigHeight - smallHeight);
		// At or below the collapsed height the ratio is pinned to 1, so the collapsed look never
		// goes further.
		if (titlebarHeight <= smallHeight) {
			ratio = 1.0F;
		}
		scrollRatio = ratio;

		applyScrollRatio(ratio);

		// Theme type 1 keeps the button, its text and the back icon white; other themes blend
		// absolute_white and default_black by ratio, so the color changes as the header collapses.
		switch (ThemeManager.getInstance().resources.themeType) {
		case 1:
			followContainer.setBackgroundDrawable(DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().resources.getColor("absolute_white"), 255, ThemeUtil.dipToPixel(1.0F)));
			followText.setTextColor(ThemeManager.getInstance().resources.getColor("absolute_white"));
			tintIcon(ThemeManager.getInstance().resources.getColor("absolute_white"));
			break;
		default:
			int blendedColor = DrawableUtils.blendColor(ThemeManager.getInstance().resources.getColor("absolute_white"), ThemeManager.getInstance().resources.getColor("default_black"), ratio);
			followContainer.setBackgroundDrawable(DrawableUtils.createStrokeRectDrawable(blendedColor, 255, ThemeUtil.dipToPixel(1.0F)));
			followText.setTextColor(blendedColor);
			tintIcon(blendedColor);
			break;
		}

		ViewGroup.LayoutParams iconViewParams = iconView.getLayoutParams();
		if (iconViewParams instanceof LinearLayout.LayoutParams) {
			int iconWidth = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_icon_width);
			final int startIconWidth = iconWidth;
			final int endIconWidth = (int) (iconWidth * 0.5);
			// The size goes from the full icon width down to half of it, e.g. width 60 at ratio
			// 0.5 gives 60 - (60 - 30) * 0.5 = 45; width and height both get this value, and the
			// top margin scales down to 0.
			int iconSize = startIconWidth - (int) ((startIconWidth - endIconWidth) * ratio);
			int iconTopMarginFix = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_icon_topmargin);
			((LinearLayout.LayoutParams) iconViewParams).topMargin = (int) (iconTopMarginFix * (1.0f - ratio));
			iconViewParams.width = iconSize;
			iconViewParams.height = iconSize;
			iconView.setLayoutParams(iconViewParams);
			// The avatar fades out completely at ratio 1.
			iconView.setAlpha(1.0f - ratio);
		}

		ViewGroup.LayoutParams titleViewParams = titleView.getLayoutParams();
		if (titleViewParams instanceof LinearLayout.LayoutParams) {
			int startTitleMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_title_topmargin);
			// The end margin puts the title at the status bar plus half of the bar's spare height
			// around the title, minus half the icon width, which is the collapsed avatar's height
			// sitting above the title. The margin then moves linearly from the start value to this
			// value. getMeasuredHeight is 0 before the first measure pass.
			int endTitleMargin = SystemUtil.getStatusBarHeight(getContext()) + (int) (((int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height) - titleView.getMeasuredHeight()) * 0.5) - (int) ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_icon_width) * 0.5);
			((LinearLayout.LayoutParams) titleViewParams).topMargin = startTitleMargin - (int) ((startTitleMargin - endTitleMargin) * ratio);
			titleView.setLayoutParams(titleViewParams);
		}

		// The title color follows the same theme rule as the follow button.
		switch (ThemeManager.getInstance().resources.themeType) {
		case 1:
			titleView.setTextColor(ThemeManager.getInstance().resources.getColor("absolute_white"));
			break;
		default:
			titleView.setTextColor(DrawableUtils.blendColor(ThemeManager.getInstance().resources.getColor("absolute_white"), ThemeManager.getInstance().resources.getColor("default_black"), ratio));
			break;
		}

		// Event 354 carries the ratio to the listener; the message is recycled as soon as onEvent
		// returns, so handlers must copy the value rather than keep the message.
		EventMessage msg = EventMessage.obtain();
		msg.put(EventKeys.SCROLL_RATIO, ratio);
		eventListener.onEvent(354, msg, null);
		msg.recycle();
	}

	private void applyScrollRatio(float ratio) {
		if (backgroundDrawable != null) {
			// The SRC_ATOP filter paints the overlay color, blended with the theme background
			// color by ratio, over the image's own pixels.
			backgroundDrawable.setColorFilter(DrawableUtils.blendColor(overlayColor, ThemeManager.getInstance().resources.getColor("default_background_color"), ratio), PorterDuff.Mode.SRC_ATOP);
			backgroundView.setImageDrawable(backgroundDrawable);
		} else {
			backgroundView.setImageDrawable(new ColorDrawable(DrawableUtils.blendColor(overlayColor, ThemeManager.getInstance().resources.getColor("default_background_color"), ratio)));
		}
	}

	private void tintIcon(int color) {
		// Tints the back button's current icon; the drawable is set back on the button even when
		// it is null.
		Drawable backIcon = backButton.getDrawable();
		if (backIcon != null) {
			backIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
		backButton.setImageDrawable(backIcon);
	}

	@Override
	public final void onClick(View view) {
		super.onClick(view);
		if (actionListener != null) {
			switch (view.getId()) {
			// Marks that this tap started a follow, so onChanged can send event 355 only for a
			// subscription this bar asked for; action 1000 with code 100005 goes to the action
			// listener.
			case 1005: // 关注按钮
				followClicked = true;
				actionListener.onAction(1000, 100005, null);
				return;
			}
		}
	}

	@Override
	public final void onChanged(Item item) {
		// Only a SubscribeRequest whose name equals followKey changes the label: subscribed shows
		// the homepage text, and also sends event 355 if it came from a tap here, while
		// unsubscribed restores the follow text.
		if (item instanceof SubscribeRequest) {
			if (!StringUtils.isEmpty(followKey)) {
				if (followKey.equals(item.name)) {
					if (((SubscribeRequest) item).subscribe) {
						setFollowText(ThemeUtil.getStringById(R.string.infoflow_titlebar_homepage));
						if (followClicked && eventListener != null) {
							eventListener.onEvent(355, null, null);
						}
					} else {
						setFollowText(ThemeUtil.getStringById(R.string.infoflow_titlebar_follow));
					}
				}
				// The click flag is cleared by any SubscribeRequest, even one for another key, so
				// a tap is paired with the next result only.
				followClicked = false;
			} else {
				followClicked = false;
			}
		}
	}
}
