/*
 * Base row for followed accounts: a horizontal layout whose constructor fixes its height and
 * margins, builds children through three overridable steps (leading, content, trailing) and then
 * applies the theme. Subclasses fill a row in bindItem. AvatarView draws an avatar bitmap clipped
 * to a rounded shape, loaded through InfoFlowImageLoader with this class's size and display
 * options, and results come back through AvatarLoadCallback into the enclosing row's avatarView.
 */
package com.uc.videoflow.business.subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.channel.shape.ImageLoadAdapter;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;
import com.uc.videoflow.channel.widget.channel.bar.ChannelTabBar;

public abstract class SubscribeItemView extends LinearLayout implements MineItem {
	private final ImageSize imageOptions = new ImageSize(ChannelTabBar.TAB_HEIGHT,
			ChannelTabBar.TAB_HEIGHT);
	private c_2 imageConfig;
	protected AvatarView avatarView;
	protected TextView titleView;
	protected TextView subtitleView;
	protected int itemHeight;
	protected int leftMargin;
	private ImageView arrowView;

	public SubscribeItemView(Context context) {
		super(context);
		setOrientation(0);
		setLayoutParams(new AbsListView.LayoutParams(-1,
				(int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_79)));

		// Both values are set before the hooks run, because subclass hooks such as
		// SubscribeJumpView's use them to place their views.
		this.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
		this.itemHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_41);

		// These hooks run inside this superclass constructor, before any subclass field
		// initializers. A subclass field given an initializer would therefore overwrite what its
		// hook assigned.
		addLeadingView();
		addContentViews();
		addTrailingView();

		// Needs the titleView created in addContentViews; arrowView and subtitleView may be absent
		// when a subclass skips them.
		refreshTheme();

		// Bitmaps are decoded as RGB_565. The remaining builder fields are built into imageConfig,
		// which every avatar load of this row uses and which is only set once the hooks have
		// finished.
		c_2.a builder = new c_2.a().a(Bitmap.Config.RGB_565);
		builder.lm = true;
		builder.ln = true;
		builder.le = new SimpleBitmapDisplayer();
		imageConfig = builder.bD();
	}

	protected void addLeadingView() {
	}

	protected void addContentViews() {
		// Width 0 with weight 1 gives the text column all the width the leading and trailing views
		// leave. Gravity 17 centers the column, and 16 centers its children vertically.
		LayoutParams params = new LayoutParams(0, -1);
		params.gravity = 17;
		params.weight = 1.0F;
		params.leftMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14));
		params.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_34));

		LinearLayout contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(1);
		contentLayout.setGravity(16);
		addView(contentLayout, params);

		// Title and subtitle share this one params object, left aligned and vertically centered
		// (gravity 19). Unit 0 in setTextSize below means the sizes are raw pixels.
		LinearLayout.LayoutParams titleParams = new LayoutParams(-2, -2);
		titleParams.gravity = 19;
		this.titleView = new TextView(getContext());
		this.titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_16));
		this.titleView.setGravity(19);
		this.titleView.setSingleLine();
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		contentLayout.addView(this.titleView, titleParams);

		this.subtitleView = new TextView(getContext());
		this.subtitleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_11));
		this.subtitleView.setGravity(19);
		this.subtitleView.setSingleLine();
		this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		contentLayout.addView(this.subtitleView, titleParams);
	}

	protected void addTrailingView() {
		this.arrowView = new ImageView(getContext());
		LayoutParams params = new LayoutParams(-2, -2);
		params.gravity = 17;
		params.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9));
		addView(this.arrowView, params);
	}

	public abstract void bindItem(SubscribeItem subscribe);

	@Override
	public final void refreshTheme() {
		// The null checks cover subclasses that never create the arrow or subtitle; titleView is
		// not checked, so every subclass must create it.
		if (this.arrowView != null) {
			this.arrowView.setImageDrawable(ThemeUtil.getDrawable("account_shopping_right_arrow.png"));
		}
		if (this.subtitleView != null) {
			this.subtitleView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_grey"));
		}
		this.titleView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_black"));
	}

	final class AvatarView extends View {
		// Enclosing item view, reached by the image load callback
		final SubscribeItemView outer = SubscribeItemView.this;
		private Rect srcRect;
		private RectF dstRect;
		private Bitmap mBitmap;
		private ThemePaint paint;
		private ImageLoadAdapter loadCallback;
		private Xfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

		AvatarView(Context context) {
			super(context);
			this.paint = new ThemePaint((byte) 0);
			this.srcRect = new Rect();
			this.dstRect = new RectF();
			this.loadCallback = new AvatarLoadCallback(this);
		}

		/**
		 * A null or recycled bitmap leaves srcRect as it was and makes dispatchDraw skip drawing,
		 * so passing null clears the avatar.
		 */
		final void setBitmap(Bitmap bitmap) {
			this.mBitmap = bitmap;
			if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
				this.srcRect.set(0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
			}
			invalidate();
		}

		@Override
		protected final void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
				// Draw a rounded mask, then paint the bitmap into it with SRC_IN
				this.dstRect.set(0.0F, 0.0F, getWidth(), getHeight());
				// The offscreen layer keeps SRC_IN confined to this view: the mask's alpha decides
				// where bitmap pixels survive. The whole bitmap is scaled from srcRect into the
				// view bounds, and restoreToCount composites the layer back.
				int i = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), this.paint, 31);
				this.paint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_background_color"));
				canvas.drawRoundRect(this.dstRect, this.dstRect.width(), this.dstRect.height(), this.paint);
				this.paint.setXfermode(this.srcInMode);
				canvas.drawBitmap(this.mBitmap, this.srcRect, this.dstRect, this.paint);
				// The shared paint must drop the transfer mode, or the next frame's mask would
				// itself be drawn with SRC_IN.
				this.paint.setXfermode(null);
				canvas.restoreToCount(i);
			}
		}

		final void loadImage(String imageUrl) {
			// Clears the row's avatarView first, so an old picture does not linger on a recycled
			// row while the new one loads. The shared loadCallback later delivers the result to
			// that same field.
			avatarView.setBitmap(null);
			InfoFlowImageLoader.getInstance().load(
					imageUrl, imageOptions, imageConfig, this.loadCallback, 1);
		}
	}
}
