/*
 * A round resume button with a themed icon centered in a RelativeLayout. onMeasure derives the
 * circle's center and radius from the measured width, and dispatchDraw paints a filled circle and
 * a stroked ring before drawing the children, so the icon sits on top.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;

public final class ResumeButton extends RelativeLayout {
	/**
	 * It is read only in applyTheme, so a change shows up on the next applyTheme call.
	 */
	public String iconName = "icon_video_resume.png";

	private int strokeWidth;
	private Paint strokePaint = new Paint();
	private int center;
	private int radius;
	private Paint fillPaint;
	public ImageView iconView;

	public ResumeButton(Context context) {
		super(context);
		
		this.strokePaint.setAntiAlias(true);
		this.strokeWidth = 5;
		this.strokePaint.setStrokeWidth((float) this.strokeWidth);
		this.strokePaint.setStyle(Style.STROKE);
		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(true);
		this.iconView = new ImageView(context);
		LayoutParams lp = new LayoutParams(-2, -2);
		lp.addRule(13, -1); // center_in_parent
		addView(this.iconView, lp);
		// applyTheme sets the icon's image, so it has to run after iconView is created.
		applyTheme();
	}

	public final void applyTheme() {
		this.strokePaint.setColor(ThemeManager.getInstance().strings.getColor("absolute_white"));
		this.fillPaint.setColor(ThemeManager.getInstance().strings.getColor("default_30_black"));
		ThemeUtil.setImageWithFilter(this.iconView, ThemeUtil.getDrawable(this.iconName));
		setBackgroundColor(ThemeManager.getInstance().strings.getColor("transparent"));
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.center = getMeasuredWidth() / 2;
		// The stroke width is subtracted so that the stroke, which is centered on the path, stays
		// inside the view. A width of 100 gives center 50 and radius 47, and the stroke's outer
		// edge reaches 49.5.
		this.radius = (getMeasuredWidth() - this.strokeWidth) / 2;
	}

	protected final void dispatchDraw(Canvas canvas) {
		// The width-based center is used for both x and y, so the circle is centered vertically
		// only when the view is square.
		canvas.drawCircle((float) this.center, (float) this.center, (float) this.radius, this.fillPaint);
		canvas.drawCircle((float) this.center, (float) this.center, (float) this.radius, this.strokePaint);
		super.dispatchDraw(canvas);
	}
}
