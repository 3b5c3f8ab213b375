/*
 * Layout that makes its own tap area larger than its bounds. After each layout it asks its
 * ViewProvider for a containing view, and while no delegate has been installed it posts a
 * TouchExtendTask to that container. The task runs after the container's pending layout and
 * installs the enlarged area.
 */
package com.uc.videoflow.channel.widget.card;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.auto.theme.AutoThemeLayout;

public class TouchExtendView extends AutoThemeLayout {
	public interface ViewProvider {
		ViewParent getContentView();
	}
	
	private ViewProvider contentProvider;
	/**
	 * Set only by TouchExtendTask when it runs; until then every layout can post another task.
	 */
	boolean touchDelegateSet;

	public TouchExtendView(Context context, ViewProvider provider) {
		super(context);
		contentProvider = provider;
		UCAssert.mustNotNull(contentProvider);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (null != contentProvider) {
			ViewParent item = contentProvider.getContentView();
			// Widen the touch area once, after the parent has been laid out
			if (null != item && !touchDelegateSet && item instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) item;
				// Posting defers the window-position reads until the container has finished the
				// current layout pass.
				parent.post(new TouchExtendTask(this, this, parent));
			}
		}
	}
	
	/**
	 * Top padding of the enlarged area, 10dp in pixels, for example 30px at density 3.
	 */
	public int getTouchExtent() {
		return (int) DisplayUtil.dipToPixel(getContext(), 10.0F);
	}
}
