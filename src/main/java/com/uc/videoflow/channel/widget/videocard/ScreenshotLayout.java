/*
 * A RelativeLayout that paints its own background rectangle under its children and a black shade
 * rectangle over them. setBackgroundColor is overridden to set that painted color instead of the
 * view background, and setShadeAlpha controls how dark the shade is.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

public final class ScreenshotLayout extends RelativeLayout {
	private Paint backgroundPaint = new Paint();
	private Bitmap bitmap;
	Drawable image;
	View shadowView;
	CoverImageWidget coverImage;

	private Paint shadePaint; // 遮罩

	public ScreenshotLayout(Context context) {
		super(context);
		this.backgroundPaint.setAntiAlias(true);
		
		this.shadePaint = new Paint();
		this.shadePaint.setAntiAlias(true);
		this.shadePaint.setColor(Color.BLACK);
		// The shade starts fully transparent, so nothing darkens the children until setShadeAlpha
		// is called.
		this.shadePaint.setAlpha(0);
	}

	public final void setBackgroundColor(int color) {
		this.backgroundPaint.setColor(color);
		invalidate();
	}

	protected final void dispatchDraw(Canvas canvas) {
		canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.backgroundPaint);
		super.dispatchDraw(canvas);
		// The shade is drawn after the children so that it covers them.
		canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.shadePaint);
	}

	/**
	 * Clearing image lets CoverImageWidget.setUrl push a drawable again, because it copies one
	 * only when image is null.
	 */
	protected final void reset() {
		this.bitmap = null;
		this.image = null;
	}

	protected final void setImage(Drawable bitmap) {
		this.image = bitmap;
		invalidate();
	}
	
	public final void setShadeAlpha(float v) {
		// Maps 0 to 1 onto 0 to 255, so 0.5 gives 127.
		shadePaint.setAlpha((int) (255 * v));
		invalidate();
	}
}
