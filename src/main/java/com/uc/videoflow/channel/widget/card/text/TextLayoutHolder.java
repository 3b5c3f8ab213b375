package com.uc.videoflow.channel.widget.card.text;

import android.graphics.Canvas;
import android.text.Layout;

/**
 * Lazily created process-wide holder that keeps a Canvas, a text alignment and two flags;
 * getInstance builds it on first use without synchronisation.
 */
public final class TextLayoutHolder { 
	private static TextLayoutHolder instance = null;

	private final Canvas canvas = new Canvas();
	public boolean useCache = false;

	public static TextLayoutHolder getInstance() {
		if (null == instance) {
			instance = new TextLayoutHolder();
		}
		return instance;
	}

	private boolean enabled = true;
	private final Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
}
