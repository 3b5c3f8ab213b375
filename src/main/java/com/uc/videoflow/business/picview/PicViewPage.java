/*
 * A single page of the picture pager: a full-size zoomable image view, with an optional loading
 * view and a lazily built empty or error tip layered over it. showBitmap swaps the loading view
 * for the image and pushes the scaler's zoom limits into the image view's scale controller. It
 * also derives a vertical offset that setToolbarShown later applies to the image. hitTest reports
 * the page as touchable only while neither the loading view nor the empty tip is showing.
 * recycleBitmap releases the page's bitmap memory.
 */
package com.uc.videoflow.business.picview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

/**
 * 图片页面
 */
public final class PicViewPage extends FrameLayout implements TabPager.TabItem {
	private View errorView = null;
	public PicImageView imageView = null;
	private PicViewTips.TipHolder tipHolder = null;
	public PicViewGuideTip guideTip = null;
	public PicViewLoading loadingView = null;
	public LinearLayout emptyLayout = null;
	private ImageView emptyIcon = null;
	private TextView emptyText = null;
	/**
	 * Event target handed to the image view at construction.
	 */
	public EventListener controller;
	/**
	 * Position in the pager; set it through setPageIndex so the image view's copy stays in step.
	 */
	public int pageIndex;
	/**
	 * Receives taps on the empty tip; may be null, in which case taps are ignored.
	 */
	public PageListener listener;

	public interface PageListener {
		void onPageTapped(int index);
	}

	public PicViewPage(Context context, EventListener controller) {
		super(context);
		this.controller = controller;
		this.imageView = new PicImageView(context, controller);
		addView(this.imageView, new FrameLayout.LayoutParams(-1, -1));
	}

	public final void setPageIndex(int index) {
		this.pageIndex = index;
		PicImageView picImageView = this.imageView;
		// The image view keeps its own index and first-page flag, so both must be updated here
		// along with pageIndex.
		picImageView.mIndex = index;
		picImageView.isFirstPage = (index == 0);
	}

	@Override
	public final int getTabIndex() {
		return this.pageIndex;
	}

	public final void showBitmap(ImageScaler scaler) {
		// Nothing is shown once an error view exists or when the scaler has no bitmap, and in that
		// case the loading view also stays.
		if (!(this.errorView != null) && scaler.mBitmap != null) {
			hideLoading();
			PicImageView picImageView = this.imageView;
			Drawable drawable = picImageView.createDrawable(scaler);
			// The current theme gets to transform the drawable before it is set on the view.
			ThemeManager.getInstance().currentTheme.transformDrawable(drawable);
			picImageView.setImageDrawable(drawable);
			if (picImageView.scaleController != null) {
				float maxScaleX = scaler.getMaxScaleX();
				picImageView.scaleController.maxScaleX = maxScaleX;
				float initScaleX = scaler.getInitScaleX();
				picImageView.scaleController.initScaleX = initScaleX;
				float minScaleX = scaler.getMinScaleX();
				picImageView.scaleController.minScaleX = minScaleX;
				float maxScaleY = scaler.getMaxScaleY();
				picImageView.scaleController.maxScaleY = maxScaleY;
				float initScaleY = scaler.getInitScaleY();
				picImageView.scaleController.initScaleY = initScaleY;
				float minScaleY = scaler.getMinScaleY();
				picImageView.scaleController.minScaleY = minScaleY;
				picImageView.scaleController.update();
				float width = drawable.getIntrinsicWidth();
				float height = drawable.getIntrinsicHeight();
				// Wide images, with width above 0.8 of height, get a negative offset equal to a
				// tenth of the screen width divided by the aspect ratio. For example, a screen
				// width of 1080 and a 1000x500 image give a ratio of 2, so 0.1*1080/2 = 54 and the
				// offset is -54. A 400x600 image fails the test (400 < 480) and gets 0.
				if ((width > 0.0F) && (height > 0.0F) && (width > 0.8F * height))
					picImageView.toolbarOffset = (-(int) (0.1F * com.uc.base.util.device.DeviceInfo.screenWidth / (width / height)));
				else
					picImageView.toolbarOffset = 0;
				// If the toolbar is already shown, the new offset is applied at once to both the
				// view and its scale controller.
				if (picImageView.toolbarShown) {
					picImageView.offsetY = picImageView.toolbarOffset;
					picImageView.scaleController.offsetY = picImageView.offsetY;
					picImageView.invalidate();
				}
			}
		}
	}

	public final void showEmptyTip(boolean isLoadError) {
		ResourceStrings theme = ThemeManager.getInstance().currentTheme;
		// The tip layout is built once on first use; later calls only make it visible again and
		// refresh the text and icon.
		if (this.emptyLayout == null) {
			this.emptyLayout = new LinearLayout(getContext());
			this.emptyLayout.setOrientation(LinearLayout.VERTICAL);
			addView(this.emptyLayout, new FrameLayout.LayoutParams(-1, -1));
			this.emptyText = new TextView(getContext());
			this.emptyText.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_white"));
			this.emptyText.setTextSize(0, ResourceStrings.getDimension(R.dimen.infoflow_gallery_description_text_size));
			this.emptyIcon = new ImageView(getContext());
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
			iconParams.bottomMargin = ((int) ResourceStrings.getDimension(R.dimen.picture_mode_no_image_text_margin));
			this.emptyLayout.addView(this.emptyIcon, iconParams);
			FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
			this.emptyLayout.addView(this.emptyText, textParams);
			// Taps on the tip are forwarded to the page listener with this page's index.
			this.emptyLayout.setOnClickListener(new PicViewEmptyClickListener(this));
			this.emptyLayout.setGravity(Gravity.CENTER);
		} else {
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
		// isLoadError selects the load-failed text and icon; otherwise the no-picture text and
		// icon are used.
		if (isLoadError) {
			this.emptyText.setText(ResourceStrings.getString(R.string.picview_load_failed_tip));
			this.emptyIcon.setImageDrawable(theme.getDrawable("picture_viewer_no_pic_icon.png"));
		} else {
			this.emptyText.setText(ResourceStrings.getString(R.string.picview_no_pic_tip));
			this.emptyIcon.setImageDrawable(theme.getDrawable("picture_viewer_no_net_pic_icon.png"));
		}
		// The image view is made invisible rather than removed, so it keeps its place in the
		// layout.
		this.imageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the loading animation if one is set, detaches the loading view and reveals the image;
	 * does nothing when no loading view is attached.
	 */
	public final void hideLoading() {
		if (this.loadingView != null) {
			PicViewLoading loading = this.loadingView;
			if (loading.loadingAnimation != null) {
				loading.loadingImage.clearAnimation();
				loading.loadingImage.setVisibility(View.INVISIBLE);
				loading.loadingAnimation = null;
			}
			removeView(this.loadingView);
			this.loadingView = null;
			this.imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the bitmap behind either drawable type, or null when the drawable is missing or of
	 * another type, or when its bitmap is null or recycled. For a tiled drawable this is the
	 * source bitmap, not one of its tiles.
	 */
	public final Bitmap getCurrentBitmap() {
		if ((this.imageView.getDrawable() instanceof BitmapDrawable)) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) this.imageView.getDrawable();
			if ((bitmapDrawable.getBitmap() != null) && (!bitmapDrawable.getBitmap().isRecycled()))
				return bitmapDrawable.getBitmap();
		} else if ((this.imageView.getDrawable() instanceof TiledBitmapDrawable)) {
			TiledBitmapDrawable tiledDrawable = (TiledBitmapDrawable) this.imageView.getDrawable();
			if ((tiledDrawable.sourceBitmap != null) && (!tiledDrawable.sourceBitmap.isRecycled()))
				return tiledDrawable.sourceBitmap;
		}
		return null;
	}

	/**
	 * Frees the page's bitmap memory: a plain bitmap is recycled, and a tiled drawable recycles
	 * its tiles. The view's drawable is cleared in both cases.
	 */
	public final void recycleBitmap() {
		if ((this.imageView.getDrawable() instanceof BitmapDrawable)) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) this.imageView.getDrawable();
			if ((bitmapDrawable.getBitmap() != null) && (!bitmapDrawable.getBitmap().isRecycled()))
				bitmapDrawable.getBitmap().recycle();
		} else if ((this.imageView.getDrawable() instanceof TiledBitmapDrawable)) {
			TiledBitmapDrawable tiledDrawable = (TiledBitmapDrawable) this.imageView.getDrawable();
			tiledDrawable.recycleTiles();
		}
		this.imageView.setImageDrawable(null);
	}

	@Override
	public final boolean hitTest(MotionEvent e) {
		// Returns false while the loading view is attached or the empty tip is visible, and true
		// otherwise.
		return !((loadingView != null) || ((emptyLayout != null) && (emptyLayout
				.getVisibility() == View.VISIBLE)));
	}

	public final void setToolbarShown(boolean shown, boolean animate) {
		PicImageView picImageView = this.imageView;
		picImageView.toolbarShown = shown;
		// Acts only when a change is due: showing requires offsetY >= 0, and hiding requires
		// offsetY != 0. For example, hiding while offsetY is already 0 does nothing, and so does
		// showing while offsetY is negative.
		if (((!shown) || (picImageView.offsetY >= 0))
				&& ((shown) || (picImageView.offsetY != 0))) {
			if (animate) {
				ValueAnimator animator;
				if (shown)
					animator = ValueAnimator.ofFloat(new float[] {
							0.0F, 1.0F });
				else
					animator = ValueAnimator.ofFloat(new float[] {
							1.0F, 0.0F });
				// The animator runs from 0 to 1 when showing and from 1 to 0 when hiding, and each
				// frame goes to an OffsetUpdateListener bound to the image view.
				animator.addUpdateListener(new OffsetUpdateListener(picImageView));
				animator.start();
			} else {
				// Without animation, the offset jumps straight to toolbarOffset or to 0.
				picImageView.offsetY = (shown ? picImageView.toolbarOffset
						: 0);
				picImageView.invalidate();
			}
		}
	}
}
