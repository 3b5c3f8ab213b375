/*
 * Abstract FrameLayout for overlays that subclasses drive by a progress fraction through
 * setFraction and return to their initial state through reset.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class OverlayView extends FrameLayout {
	public OverlayView(Context context) {
		super(context);
	}

	public abstract void setFraction(float fraction);
	public abstract void reset();
}
