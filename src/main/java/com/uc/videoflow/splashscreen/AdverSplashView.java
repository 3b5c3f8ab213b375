/*
 * A full-view splash that draws either a still bitmap or an animated Movie through the
 * SplashContent held in content, optionally leaving a 126dp white strip with a centred logo at the
 * bottom. All drawing shares paint, whose alpha AlphaUpdateListener drives for fading and
 * FinishRunnable restores to 255, and ScaleUpdateListener and ScaleStateListener feed scale and
 * scaling to zoom the still image. A press sets pressed so the image gets a dark overlay,
 * ResetFlagRunnable clears it after release, and a release over the image area reports a click.
 * listener hears onSplashShown after the first draw that has content.
 */
package com.uc.videoflow.splashscreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public class AdverSplashView extends View{
	
	/**
	 * Draws a centre-cropped bitmap into the area above the optional strip, applying the press
	 * overlay and the zoom.
	 */
	final class ImageSplashDrawer implements SplashContent
	{

		@Override
		public boolean isFullScreen() {
			return mIsFullScreen;
		}
		
		private Drawable image;
		private Drawable bottomIcon;
		private int bottomBarHeight;
		private int mWidth;
		private int mHeight;
		private int iconWidth;
		private int iconHeight;
		/**
		 * Set on the first draw, when the measured size is known; the size and logo are loaded
		 * then rather than in the constructor.
		 */
		private boolean initialized = false;
		
		private boolean mIsFullScreen = true;
		
		private Rect iconSrc;
		private Rect iconDst;
		private Rect imageSrc;
		private Rect imageDst;
		private Paint shadePaint;
		
		public ImageSplashDrawer(Drawable value, boolean isFull)
		{
			image = value;
			mIsFullScreen = isFull;
			iconSrc = new Rect();
			iconDst = new Rect();
			
			imageSrc = new Rect();
			imageDst = new Rect();
			
			shadePaint = new Paint();
			shadePaint.setColor(Color.parseColor("#4d000000"));
		}
		
		@Override
		public void draw(Canvas canvas) {
			if(!initialized)
			{
				
				// A null image marks setup as done, and nothing is drawn on this or any later
				// frame.
				if(image == null)
				{
					initialized = true;
					return ;
				}
				
				// The measured size is read once and reused for every later frame.
				mWidth = getMeasuredWidth();
				mHeight = getMeasuredHeight();
				if(!mIsFullScreen)
				{
					boolean useLargeIcon = DisplayUtil.isHighResolution();
					bottomIcon = ThemeManager.getInstance().theme.getDrawable(useLargeIcon ? 
							"UCMobile/images/welecom_bottom_icon.720p.png" : "UCMobile/images/welecom_bottom_icon.png");
					bottomBarHeight = (int)DisplayUtil.convertDipToPx(getContext(), 126);
					
					iconWidth = (int) ResourceStrings.getDimension(R.dimen.welecome_view_bottom_icon_drawable_width);
					iconHeight = (int) ResourceStrings.getDimension(R.dimen.welecome_view_bottom_icon_drawable_height);
				}
				initialized = true;
			}
			
			if(image != null){
				// image must be a BitmapDrawable.
				Bitmap imageBitmap = ((BitmapDrawable)image).getBitmap();
				float width = imageBitmap.getWidth();
				float height = imageBitmap.getHeight();
				float imgRatio = width/height;
				float imgWidth = 0;
				float imgHeight = 0;
				float offsetX = 0;
				float offsetY = 0;
				// Target aspect ratio of the area above the strip; bottomBarHeight stays 0 in
				// full-screen mode.
				float bgRatio = ((float)mWidth)/(mHeight - bottomBarHeight);
				// Centre crop to fill the target. For a 1080x1920 full-screen view bgRatio is
				// 0.5625. A 1000x1000 image (ratio 1) takes the else branch: imgWidth 562.5,
				// offsetX 218.75, source rect 218,0,781,1000. A 500x1000 image (ratio 0.5) takes
				// this branch: imgHeight about 888.9, offsetY about 55.6.
				if(bgRatio > imgRatio)
				{
					// crop vertical
					imgWidth = width;
					imgHeight = width/bgRatio;
					offsetY = (height - imgHeight)/2;
				}
				else
				{
					// crop horizontal
					imgWidth = bgRatio*height;
					imgHeight = height;
					offsetX = (width - imgWidth)/2;
				}
					imageSrc.set((int)offsetX, (int)offsetY, 
							(int)(offsetX + imgWidth), 
							(int)(offsetY + imgHeight));
					imageDst.set(0, 0, mWidth, mHeight - bottomBarHeight);
					if(scaling)
					{
						canvas.save();
						// The zoom pivots on the top centre, so the image grows downward and out
						// to both sides.
						canvas.scale(scale, scale, mWidth/2, 0);
					}
					canvas.drawBitmap(imageBitmap, imageSrc, imageDst, paint);
					if(pressed)
					{
						// The overlay covers only the image area, not the strip, and is scaled
						// along with the image.
						canvas.drawRect(imageDst, shadePaint);
					}
					if(scaling)
					{
						canvas.restore();
					}
				if(!mIsFullScreen)
				{
					// setColor also replaces the alpha, so the current fade alpha is saved and put
					// back before the strip is drawn.
					int alpha = paint.getAlpha();
					paint.setColor(Color.WHITE);
					paint.setAlpha(alpha);
					canvas.drawRect(0, mHeight - bottomBarHeight, mWidth, mHeight, paint);
					// draw the bottom logo
					if (bottomIcon != null) {
						Bitmap bitmap = ((BitmapDrawable) bottomIcon).getBitmap();
						if (bitmap != null) {
							int left = (mWidth - iconWidth) / 2;
							// Centres the logo in the strip: with a 378px strip and a 100px logo,
							// top is mHeight - 239.
							int top = mHeight - (bottomBarHeight + iconHeight) / 2;
							iconSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
							iconDst.set(left, top, left + iconWidth, top + iconHeight);
							canvas.drawBitmap(bitmap, iconSrc, iconDst, paint);
						}
					}
				}
			}
			
		
		}

	};
	
	/**
	 * Plays a Movie scaled to cover the area above the optional strip, timing each pass from its
	 * first frame and redrawing itself until one duration has elapsed.
	 */
	final class MovieSplashDrawer implements SplashContent
	{
		private Movie movie;
		private float scale = 1;
		private float offsetX = 0;
		private float offsetY = 0;
		private int bottomBarHeight;
		private int mWidth;
		private int mHeight;
		private int iconWidth;
		private int iconHeight;
		private Drawable bottomIcon;
		private long lastStartTime;
		private boolean mIsFullScreen;
		@Override
		public boolean isFullScreen() {
			return mIsFullScreen;
		}

		public MovieSplashDrawer(byte[] bytes, boolean isFull)
		{
			// Null or empty bytes, or bytes Movie cannot decode, leave movie null, and draw then
			// does nothing.
			if(bytes != null && bytes.length > 0)
			{
				mIsFullScreen = isFull;
				movie = Movie.decodeByteArray(bytes, 0, bytes.length);
				if(movie != null)
				{
					if(Build.VERSION.SDK_INT>=11)
					{
						// Switches the whole view to a software layer for Movie drawing from API
						// 11 on.
						setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
					}
					// Clears the view-level flag that draw sets once a pass ends.
					animationDone = false;
					if (!mIsFullScreen) {
					    boolean useLargeIcon = DisplayUtil.isHighResolution();
						bottomIcon = ThemeManager.getInstance().theme.getDrawable(useLargeIcon ?
							"UCMobile/images/welecom_bottom_icon.720p.png" 
							: "UCMobile/images/welecom_bottom_icon.png");
						bottomBarHeight = (int)DisplayUtil.convertDipToPx(getContext(), 126);
						iconWidth = (int) ResourceStrings.getDimension(R.dimen.welecome_view_bottom_icon_drawable_width);
						iconHeight = (int) ResourceStrings.getDimension(R.dimen.welecome_view_bottom_icon_drawable_height);
					}
				}
			}
		}
		
		/**
		 * Compares floats with a 0.0001 tolerance; a scale of 1 and offsets of 0 act as
		 * not-yet-computed markers.
		 */
		private boolean isDifferent(float a, float b)
		{
			return Math.abs(a - b)>0.0001f;
		}

		@Override
		public void draw(Canvas canvas) {
			if(movie != null)
			{
				/*step 1: scale*/
				if(mWidth <= 0 || mHeight <= 0)
				{
					mWidth = getWidth();
					mHeight = getHeight();
				}
				if(!isDifferent(scale, 1))
				{
					// The larger ratio makes the movie cover the target area and crops the other
					// axis. A 1080x1920 full-screen view and a 540x800 movie give ratios 2 and
					// 2.4, so scale is 2.4.
					scale = Math.max(mWidth*1.f/movie.width(), (mIsFullScreen ? mHeight*1.f/movie.height() : ((mHeight - bottomBarHeight)*1.f/movie.height())));
				}
				
				// Animation
				long now = SystemClock.uptimeMillis();
				if (lastStartTime == 0) { // first time
					lastStartTime = now;
				}
				int dur = movie.duration();
				// A zero duration is treated as one second, so the modulo below never divides by
				// zero.
				if (dur == 0) {
					dur = 1000;
				}
				// Frame time within the current pass, in milliseconds.
				int relTime = (int) ((now - lastStartTime) % dur);
				movie.setTime(relTime);
				
				canvas.save();
				
				
				canvas.scale(scale, scale);
				// The offsets are in scaled units and centre the movie. In the example, offsetX is
				// (1080/2.4 - 540)/2 = -45, which crops 45 units from each side, and offsetY is 0.
				if(!isDifferent(offsetX, 0))
				{
					offsetX = (getWidth()/scale - movie.width())/2;
				}
				if(!isDifferent(offsetY, 0))
				{
					offsetY = mIsFullScreen ? ((getHeight() )/scale - movie.height())/2 : ((getHeight() - bottomBarHeight)/scale - movie.height())/2;
				}
				canvas.translate(offsetX, offsetY);
				movie.draw(canvas, 0, 0, paint);
				canvas.translate(-offsetX, -offsetY);
				canvas.scale(1/scale, 1/scale);
				
				canvas.restore();
				
				// Once a full duration has passed, the clock resets and the self-invalidation
				// below stops. Any later redraw starts a new pass from time 0.
				animationDone = now - lastStartTime >= dur;
				if(animationDone)
				{
					lastStartTime = 0;
				}
				
				if(!mIsFullScreen)
				{
					int alpha = paint.getAlpha();
					paint.setColor(Color.WHITE);
					paint.setAlpha(alpha);
					canvas.drawRect(0, mHeight - bottomBarHeight, mWidth, mHeight, paint);
					// draw the bottom logo
					if (bottomIcon != null) {
						Bitmap bitmap = ((BitmapDrawable) bottomIcon).getBitmap();
						if (bitmap != null) {
							int left = (mWidth - iconWidth) / 2;
							int top = mHeight - (bottomBarHeight + iconHeight) / 2;
							
							canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
									new Rect(left, top, left + iconWidth, top + iconHeight), paint);
						}
					}
				}
				
				if(!animationDone)
				{
					invalidate();
				}
			}
		}
		
		
	}
	
	/**
	 * Drawer for the current splash; nothing is drawn while it is null.
	 */
	SplashContent content;
	SplashListener listener;
	/**
	 * True only while the zoom animator runs, as set by ScaleStateListener.
	 */
	boolean scaling = false;
	/**
	 * Zoom factor from ScaleUpdateListener; it is read only while scaling is true.
	 */
	float scale;
	boolean animationDone = false;
	/**
	 * Set on touch down and cleared by ResetFlagRunnable; only the still-image drawer shows an
	 * overlay for it.
	 */
	boolean pressed = false;
	ValueAnimator scaleAnimator;
	ValueAnimator alphaAnimator;
	private boolean firstDraw = true;

	/**
	 * Shared by both drawers; its alpha is the fade level.
	 */
	Paint paint = new Paint();;
	
	
	public AdverSplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
	}

	public AdverSplashView(Context context) {
		this(context, null);
	}
	
	public AdverSplashView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(content != null)
		{
			content.draw(canvas);
			// onSplashShown fires once, after the first frame that had content.
			if(firstDraw)
			{
				firstDraw = false;
				if(listener != null)
				{
					listener.onSplashShown();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		{
			pressed = true;
			invalidate();
		}
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		{
			// Clearing pressed is posted through TaskScheduler instead of being done here, so the
			// shaded frame stays until that task runs.
			TaskScheduler.post(2, new ResetFlagRunnable(this));
			int value = 0;
			// In non-full-screen mode, the 126dp bottom strip, the same height the drawers use, is
			// left out of the clickable area.
			if (content != null && !content.isFullScreen()) {
				value = (int) DisplayUtil.convertDipToPx(getContext(), 126);
			}
			int offsetY = (int) event.getY();
			// Only ACTION_UP with y strictly between 0 and the top of the strip counts as a click;
			// for a 1920px view with a 378px strip, y must be 1 to 1541.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
					&& offsetY > 0 && offsetY < getMeasuredHeight() - value) {
				if (listener != null) {
					listener.onSplashClicked();
				}
				return true;
			}
		}
		break;
		}
		// Every event is consumed, so the view keeps receiving the gesture through to the release.
		return true;
	}
	
	
	
	/**
	 * draw renders one frame, and isFullScreen tells whether the bottom strip is absent.
	 */
	interface SplashContent
	{
		public void draw(Canvas canvas);
		public boolean isFullScreen();
	}
}
