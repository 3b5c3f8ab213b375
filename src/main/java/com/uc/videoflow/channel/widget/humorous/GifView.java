/*
 * Plays an animated image file with android.graphics.Movie, drawn in software. setImage decodes
 * the file, setSize fixes the measured size, and onDraw draws the frame for the elapsed time and
 * invalidates so it keeps animating. When there is nothing to play, it tells the GifFinishListener
 * once and stops drawing.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.uc.base.util.assistant.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class GifView extends View implements MediaHolder {
	private Movie movie;
	private boolean finished;
	private boolean paused;
	private long startTime;
	private int mWidth;
	private int mHeight;
	private GifFinishListener callback = null;
	
	public interface GifFinishListener {
		void onGifFinished();
	}

	public GifView(Context context, GifFinishListener l) {
		super(context);
		callback = l;
		// Movie drawing is not supported by hardware acceleration, so from API 11 this view uses a
		// software layer.
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void setImage(File file) {
		if (null != file) {
			finished = false;
			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(file));
				// Marks the whole file length so the decoder can reset the buffered stream while
				// it parses.
				is.mark((int)file.length());
				movie = Movie.decodeStream(is);
			} catch (Exception e) {
				ErrorReporter.report();
			} catch (OutOfMemoryError e) {
				ErrorReporter.report();
				finished = true;
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (Exception e) {
						ErrorReporter.report();
					}
				}
			}
		}
	}

	@Override
	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view always takes exactly the size from setSize, whatever its parent offers; both
		// are 0 until setSize is called.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!finished) {
			// While paused, nothing is drawn and no invalidate is scheduled, so the animation
			// stops.
			if (paused) {
				return;
			}
			long time = SystemClock.uptimeMillis();
			// The first drawn frame fixes the clock origin; startTime is not reset when a new file
			// is set.
			if (startTime == 0) {
				startTime = time;
			}
			if (movie != null) {
				int duration = movie.duration();
				if (duration <= 0) {
					notifyFinished();
				} else {
					// Playback loops: 2500 ms elapsed with a 1000 ms duration shows the frame at
					// 500 ms.
					final int relTime = (int)((time-startTime) % duration);
					movie.setTime(relTime);
					// One factor scales both axes so the movie's width fills mWidth; a 150px-wide
					// movie in a 300px view is drawn at 2x.
					canvas.scale(getScale(), getScale());
					movie.draw(canvas, 0.0f, 0.0f);
					invalidate();
				}
			} else {
				notifyFinished();
			}
		}
	}
	
	private float getScale() {
		if (movie == null) {
			return 0.0f;
		}
		return ((float)mWidth)/((float)movie.width());
	}

	@Override
	public View getView() {
		return this;
	}

	private void notifyFinished() {
		if (null != callback) {
			callback.onGifFinished();
			// finished is set only when a listener exists; with no listener onDraw keeps retrying
			// and notifies nothing.
			finished = true;
		}
	}
}
