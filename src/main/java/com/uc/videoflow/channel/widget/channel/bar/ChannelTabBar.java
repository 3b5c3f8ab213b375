/*
 * Builds a two-tab bar: an "all" tab, a thin divider, and a follow tab that shows a row of
 * overlapping avatars, a label and a count. A click rewrites the id of the bound ChannelItem to
 * 10016 or 315. It then updates both tabs' selected state and reports the switch through event
 * 378. The avatar row and the count text are filled in from outside by ThumbnailLoader, which
 * writes into subscribeTab's avatar and countText. A one-time guide tip under the follow tab
 * depends on two stored flags.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.newuserguide.interest.TipPopup;
import com.uc.videoflow.channel.widget.channel.tabs.ChannelStrip;

import java.util.List;

/**
 * 订阅栏，全部和关注两个大按钮
 */
@SuppressLint("ViewConstructor")
public final class ChannelTabBar extends BaseBar {

	/**
	 * Read once when the bar is built. It serves as the blend base for dimmed text colors and as
	 * the overlay color on unselected avatars.
	 */
	private int mDefaultColor = ThemeManager.getInstance().theme.getColor("default_50_gray");

	/**
	 * ThumbnailLoader also uses this as the square size it requests for avatar images.
	 */
	public static final int TAB_HEIGHT = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_43);

	/**
	 * This is the ChannelItem bound by bindData. selectChannel rewrites its id in place, and while
	 * it is null selectChannel does nothing.
	 */
	private ChannelItem item;

	private ChannelStrip.ScalingTextView allTab;

	/**
	 * Left package-visible so ThumbnailLoader can reach the avatar view and count text inside it.
	 */
	SubscribeTab subscribeTab;

	// 点击是否来自订阅按钮
	private boolean mFromSubscribeClick;

	/**
	 * Children are added left to right: the all tab, the divider, then the follow tab. Tags 0 and
	 * 1 are what onClick switches on.
	 */
	public ChannelTabBar(Context context, EventListener callback) {
		super(context, callback);
		int textSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);

		// 全部频道
		{
			allTab = new ChannelStrip.ScalingTextView(getContext());
			allTab.setOnClickListener(this);
			allTab.scaleEnabled = false;
			allTab.setText(ThemeUtil.getStringById(R.string.all));
			allTab.setTextColor(getTabTextColors());
			allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// onClick reads this tag back as an int, and any tag other than 1 selects the all tab.
			allTab.setTag(0);
			// Width 0 with weight 1, matched on the follow tab, splits the width left after the
			// 2px divider evenly between the two tabs.
			LayoutParams params = new LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			params.weight = 1;
			addView(allTab, params);
		}

		// 分隔符
		{
			Divider divider = new Divider(getContext());
			LayoutParams params = new LayoutParams(2, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13));
			params.gravity = Gravity.CENTER_VERTICAL;
			addView(divider, params);
		}

		// 关注频道
		{
			// Unlike the all tab, this one wraps its height and is centered vertically.
			LayoutParams params = new LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.weight = 1;
			subscribeTab = new SubscribeTab(getContext());
			subscribeTab.setOnClickListener(this);
			subscribeTab.setTag(1);
			addView(subscribeTab, params);
		}

		// The tip is shown only when the first flag is set and the second is not. The second flag
		// is written right after showing, so later bars skip the tip.
		if (PrefsStore.getBoolean("C37A8BBB7607DF7BB2600A6FA523374C", false)
				&& !PrefsStore.getBoolean("3BEB99C2B1A5E3B8B2514003F21892A3", false)) {
			TipPopup popup = new TipPopup(getContext(), TipPopup.TipType.TYPE_SUBSCRIBE,
					ThemeUtil.getStringById(R.string.subscribe_list_guide));
			int xOffset = (int) ThemeUtil.getDimensionSize(R.dimen.user_first_subscribe_bulb_x_offset);
			int yOffset = (int) ThemeUtil.getDimensionSize(R.dimen.user_first_subscribe_bulb_y_offset);
			popup.showAsDropDown(subscribeTab, xOffset, yOffset);
			PrefsStore.setBoolean("3BEB99C2B1A5E3B8B2514003F21892A3", true);
		}
	}

	/**
	 * A null item is stored but skips updateSelection, so the tabs keep whatever selection they
	 * last showed.
	 */
	@Override
	public void bindData(ChannelItem item) {
		this.item = item;
		if (this.item != null) {
			updateSelection();
		}
	}

	/**
	 * Channel 10016 selects the all tab, and so does a null item. Any other id, for example 315
	 * from a follow-tab click, selects the follow tab.
	 */
	private void updateSelection() {
		if (item == null || item.getChannelId() == 10016) {
			allTab.setSelected(true);
			subscribeTab.setSelected(false);
		} else {
			allTab.setSelected(false);
			subscribeTab.setSelected(true);
		}
	}

	/**
	 * Lays out avatar row, follow label and count in one horizontal row, which is centered inside
	 * this frame.
	 */
	final class SubscribeTab extends FrameLayout {
		AvatarView avatar;
		TextView countText;
		TextView followText;

		public SubscribeTab(final Context context) {
			super(context);
			LinearLayout l = new LinearLayout(getContext());
			l.setOrientation(LinearLayout.HORIZONTAL);

			// 头像
			LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			avatarParams.gravity = Gravity.CENTER;
			avatar = new AvatarView(getContext());
			l.addView(avatar, avatarParams);

			// "关注"
			followText = new TextView(getContext());
			followText.setText(ThemeUtil.getStringById(R.string.infoflow_follow));
			followText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_13));
			followText.setTextColor(getTabTextColors());
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
			textParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4);
			l.addView(followText, textParams);

			// 数量
			countText = new TextView(getContext());
			countText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_16));
			// The typeface is loaded from the asset file each time a SubscribeTab is built.
			countText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccb.ttf"));
			LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			l.addView(countText, countParams);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			addView(l, layoutParams);
		}

		/**
		 * avatar.mSelected is set to the opposite of this tab's state. It is true when the tab is
		 * not selected, and that is what makes AvatarView draw its gray overlay. The avatar is
		 * redrawn only when that flag actually changes. The count text is only colored here, so
		 * its color follows selection changes.
		 */
		@Override
		public void setSelected(boolean selected) {
			super.setSelected(selected);
			// 未选中时头像蒙上灰色
			boolean newSelect = !selected;
			if (avatar.mSelected != newSelect) {
				avatar.mSelected = newSelect;
				avatar.invalidate();
			}
			// 黄色
			int colorYellow = ThemeManager.getInstance().theme.getColor("default_yellow");
			// Selected shows plain yellow. Unselected shows yellow blended with the default gray.
			int color = selected ? colorYellow : ThemeUtil.blendColors(mDefaultColor, colorYellow);
			countText.setTextColor(color);
		}
	}

	/**
	 * Draws the items as a row of overlapping circles. A String item becomes its first letter on a
	 * yellow disc. A Bitmap item is cropped to a circle inside a thin background ring. Any other
	 * type is skipped.
	 */
	final class AvatarView extends View {
		List items;
		int itemSize;
		int itemSpacing;
		private RectF mRect = new RectF();
		private ThemePaint mPaint = new ThemePaint((byte) 0);
		private Rect mTextBounds = new Rect();
		private Rect mSrcRect = new Rect();
		private RectF mDstRect = new RectF();
		private RectF mLayerRect = new RectF();
		private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		/**
		 * True when the owning tab is not selected. It adds a gray disc over each bitmap avatar.
		 */
		boolean mSelected;

		public AvatarView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = 0;
			if (items != null && !items.isEmpty()) {
				// Each circle overlaps the previous one by itemSpacing. For example, 3 items with
				// itemSize 18 and spacing 6 give 54 - 12 = 42.
				width = itemSize * items.size() - itemSpacing * (items.size() - 1);
			}
			// The measure specs are ignored: height is always itemSize, and width is 0 for a null
			// or empty list.
			setMeasuredDimension(width, itemSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Like onMeasure, this draws nothing while items is null; it stays null until
			// ThumbnailLoader.updateView runs.
			for (int index = 0; items != null && index < items.size(); index++) {
				if (items.size() <= index) {
					break;
				}
				int x = 0;
				if (index == 0) {
					x = 0;
				} else {
					// Matches the overlap used in onMeasure. For example, index 2 with size 18 and
					// spacing 6 gives x = 36 - 12 = 24.
					x = itemSize * index - itemSpacing * index;
				}
				mRect.set(x, 0, x + itemSize, itemSize);
				Object item = items.get(index);
				if (item instanceof String) {
					String nickName = (String) item;
					RectF rect = mRect;
					if (!TextUtils.isEmpty(nickName)) {
						// 填充黄色
						mPaint.setColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
						mPaint.setStyle(Paint.Style.FILL);
						// The corner radii equal itemSize, more than half the rect, so each
						// rounded rect comes out as a circle.
						canvas.drawRoundRect(mRect, itemSize, itemSize, mPaint);
						// 画描边
						mPaint.setStrokeWidth(1);
						mPaint.setStyle(Paint.Style.STROKE);
						mPaint.setColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
						canvas.drawRoundRect(mRect, itemSize, itemSize, mPaint);
						// 画文本
						String text = nickName.substring(0, 1);
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setColor(ThemeManager.getInstance().theme.getColor("default_white"));
						mPaint.setTextSize((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_9));
						Paint.FontMetricsInt fms = mPaint.getFontMetricsInt();
						mPaint.getTextBounds(text, 0, text.length(), mTextBounds);
						// Centers the text's font box vertically in the circle, then converts to a
						// baseline. For example, itemSize 18, top -10 and bottom 3 give (18 - 3 -
						// 10) / 2 + 10 = 12.5.
						float y = (rect.bottom - fms.bottom + fms.top) / 2 - fms.top;
						text = text.substring(0, 1);
						// Centers horizontally using the measured glyph bounds of the letter.
						canvas.drawText(text, rect.left + (rect.width() - mTextBounds.width()) / 2, y, mPaint);
					}
				} else if (item instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) item;
					// Recycled bitmaps are skipped, leaving a gap at that position.
					if (bitmap != null && !bitmap.isRecycled()) {
						// The full-size disc in the background color shows through as a ring
						// around the cropped image.
						mPaint.setColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
						canvas.drawRoundRect(mRect, itemSize, itemSize, mPaint);
						mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
						mDstRect.set(mRect);
						mLayerRect.set(mRect);
						float strokeWidth = ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_1);
						// The layer rect is inset by the stroke width, so the image disc sits
						// inside the background disc.
						mLayerRect.inset(strokeWidth, strokeWidth);
						// Inside this separate layer, the disc drawn next becomes the mask. SRC_IN
						// then keeps the bitmap only where the disc is, which crops the image to a
						// circle.
						int saved = canvas.saveLayer(mLayerRect, mPaint, Canvas.ALL_SAVE_FLAG);
						canvas.drawRoundRect(mLayerRect, itemSize, itemSize, mPaint);
						mPaint.setXfermode(mXfermode);
						canvas.drawBitmap(bitmap, mSrcRect, mDstRect, mPaint);
						// Cleared so the overlay and later avatars draw normally instead of
						// through the mask mode.
						mPaint.setXfermode(null);
						// Drawn inside the same layer, so the gray disc stays within the circle.
						if (mSelected) {
							mPaint.setColor(mDefaultColor);
							canvas.drawRoundRect(mLayerRect, itemSize, itemSize, mPaint);
						}
						// Composites the layer back onto the canvas; without this the saved layer
						// would stay open.
						canvas.restoreToCount(saved);
					}
				}
			}
		}
	}

	/**
	 * Only the two labels' colors are refreshed here. The count text is recolored in
	 * SubscribeTab.setSelected.
	 */
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		allTab.setTextColor(getTabTextColors());
		subscribeTab.followText.setTextColor(getTabTextColors());
	}

	/**
	 * The first matching state wins. A view without state_selected gets the black-and-gray blend,
	 * and a selected one gets plain black.
	 */
	public ColorStateList getTabTextColors() {
		// 黑色
		int black = ThemeManager.getInstance().theme.getColor("default_black");
		// 50%黑色
		int halfBlackC = ThemeUtil.blendColors(mDefaultColor, black);
		return new ColorStateList(
				new int[][] { new int[] { -android.R.attr.state_selected }, new int[] { android.R.attr.state_selected } },
				new int[] { halfBlackC, black });
	}

	@Override
	public void onClick(View v) {
		// The cast unboxes the tag, so every clickable child needs an Integer tag.
		int id = (int) v.getTag();
		switch (id) {
			case 1:
				// The flag is held true only for the duration of this call, so selectChannel
				// reports click source 1. All other callers report 2.
				mFromSubscribeClick = true;
				selectChannel(315L);
				mFromSubscribeClick = false;
				break;
			default:
				// 全部频道
				selectChannel(10016L);
				break;
		}
	}

	/**
	 * This runs only when an item is bound. It saves the old id, rewrites the shared item's id and
	 * refreshes the tabs. It then sends event 378 with the new id, old id, item and click source.
	 */
	@Override
	public void selectChannel(long id) {
		if (null != item) {
			// 记录切换前的频道
			long preChannelId = item.getChannelId();
			item.id = id;
			updateSelection();
			EventMessage message = EventMessage.obtain();
			message.put(EventKeys.CHANNEL_ID, id);
			message.put(EventKeys.PREVIOUS_CHANNEL_ID, preChannelId);
			message.put(EventKeys.CHANNEL_ITEM, item);
			message.put(EventKeys.CLICK_SOURCE, mFromSubscribeClick ? 1 : 2);
			callback.handleEvent(378, message, null);
			// The message is recycled as soon as handleEvent returns, so listeners must not keep
			// it.
			message.recycle();
		}
	}
}
