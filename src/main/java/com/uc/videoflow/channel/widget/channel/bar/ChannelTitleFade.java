/*
 * Draws a fade bitmap over one edge of a view, fadeEdgeSize wide. Type 1 covers the right edge and
 * types 0 and 2 cover the left edge. It registers for theme change and reload events when created.
 * On either event it invalidates the target view and recomputes the draw alpha. Night theme type 2
 * gives alpha 0, and every other type gives 255. Drawing needs a bitmap that is present and not
 * recycled.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

/**
 * progress渐变效果实现辅助类
 */
public final class ChannelTitleFade implements UiListener {

	/**
	 * Fade最前面的view
	 */
    private View mTargetView;
    
    /**
     * Fade的边缘大小
     */
	public int fadeEdgeSize; 
	private Paint mPaint;
	private Paint mMaskPaint;

	/**
	 * Fade重绘的类型
	 */
	// 右边往左fade
	public int mType = 1;

	public int offsetY;

	public int offsetX;

	/**
	 * fade动画透明值
	 */
	private int mAlpha = 255;
	
	private boolean mIsNightMode;

	private boolean mDirty = true;
	private Bitmap mFadeBitmap;

	private RectF mFadeRect = new RectF();
	private Rect mSrcRect = new Rect();
	private Rect mDstRect = new Rect();

	/**
	 * The edge width is read once here from a dimension resource.
	 */
	public ChannelTitleFade(View view) {
		mTargetView = view;
		fadeEdgeSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_view_fade_edge_size);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mMaskPaint = new Paint();
		mMaskPaint.setAntiAlias(true);
		// 上层的Alpha将下层覆盖
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); // 选取区域图像 显示目标层的Bitmap
		// Sets the alpha for the current theme before any draw, since events only arrive on later
		// changes.
		updateTheme();
		EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
		EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_RELOADED);
	}

	@Override
	public void onEvent(DispatchEvent dispatchEvent) {
		// Both events are handled the same way: the target view is invalidated so the next draw
		// uses the new alpha.
		if (dispatchEvent.id == FrameworkConstants.THEME_CHANGED || dispatchEvent.id == FrameworkConstants.THEME_RELOADED) {
			mTargetView.invalidate();
			mDirty = true;
			updateTheme();
		}
	}

	private void updateTheme() {
		if (ThemeManager.getInstance().theme.themeType == 2) {
			mIsNightMode = true;
			mAlpha = 0;
		} else {
			mAlpha = 255;
		}
	}

	/**
	 * 通过fadeBitmap 进行 Progress 实现渐变效果
	 *
	 * @param canvas     画板
	 * @param viewWidth
	 * @param viewHeight
	 */
	public void drawFade(Canvas canvas, int viewWidth, int viewHeight) {
		// For type 1, viewWidth 300 and fadeEdgeSize 40 give the rect 260..300. Types other than
		// 0, 1 and 2 draw nothing.
		if (mType == 1) {
			int left = viewWidth - fadeEdgeSize;
			mFadeRect.set(left, 0, viewWidth, viewHeight);
			drawFadeBitmap(canvas,  mFadeRect);
		}else if (mType == 0 || mType == 2){
			mFadeRect.set(0, 0, fadeEdgeSize, viewHeight);
			drawFadeBitmap(canvas,  mFadeRect);
		}
	}

	private void drawFadeBitmap(Canvas canvas, RectF targetRect) {
		Bitmap bitmap = mFadeBitmap;
		if (bitmap != null && !bitmap.isRecycled()) {
			int saved = canvas.save();
			// The clip is undone by restoreToCount below, so it does not limit the caller's later
			// drawing.
			canvas.clipRect(targetRect);

			// The whole bitmap is scaled into the edge rect, whatever its own size.
			mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

			// Alpha is set on each draw, so a theme change takes effect on the next frame.
			mPaint.setAlpha(mAlpha);
			canvas.drawBitmap(bitmap, mSrcRect, targetRect, mPaint);
			canvas.restoreToCount(saved);
		}
	}

	public interface FadeListener {

		void onFadeChanged(boolean fadeIn);

	}

}
