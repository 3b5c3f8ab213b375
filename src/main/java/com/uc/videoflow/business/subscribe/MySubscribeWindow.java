/*
 * Builds the followed-accounts window: a vertical container in the content layer holds the list,
 * stretched to take the remaining height, above a bar with a top margin, and the container starts
 * hidden. setSubscribePanel adds a title-bar button and a hidden panel, and showEmptyView adds an
 * empty-state page once. Theme changes flow to the list, its themed rows and the bar. Events reach
 * handleEvent, which handles type 443 itself and forwards every other type to the listener given
 * at construction.
 */
package com.uc.videoflow.business.subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.business.subscribe.recommend.RecommendHeaderView;
import com.uc.videoflow.business.subscribe.recommend.SubscribePageView;

@SuppressLint("ViewConstructor")
public final class MySubscribeWindow extends DefaultWindow implements EventListener {
	public SubscribeListView listView;
	public LinearLayout container;
	public SubscribePageView emptyView;
	public boolean dirty;
	private RecommendHeaderView bottomBar;
	private EventListener listener;

	public MySubscribeWindow(Context context, WindowCallbacks manager, EventListener listener) {
		super(context, manager);
		this.listener = listener;
		setTitle(ThemeUtil.getStringById(R.string.my_subscribe_title));
		this.container = new LinearLayout(getContext());
		this.container.setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_background_gray"));
		this.container.setOrientation(1);
		this.bottomBar = new RecommendHeaderView(getContext(), this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
		this.listView = new SubscribeListView(getContext(), this);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
		listParams.weight = 1.0F;
		// The list goes in first so the bar sits beneath it; with height -1 and weight 1 the list
		// fills whatever height the bar leaves.
		this.container.addView(this.listView, listParams);
		this.container.addView(this.bottomBar, params);
		// 8 is View.GONE; nothing in this class makes the container visible again.
		this.container.setVisibility(8);
		this.contentLayer.addView(this.container, getContentLayoutParams());
	}

	/** The followed accounts' panel, over the list while their title-bar button shows it. */
	public View subscribePanel;

	/** Puts the followed accounts' button in the title bar and their panel, hidden, over the list. */
	public final void setSubscribePanel(View button, View panel) {
		if (button != null && this.titleBar instanceof ViewGroup) {
			// A view that still has a parent cannot be added to another, so the button and the
			// panel are first detached from wherever they were.
			if (button.getParent() != null) {
				((ViewGroup) button.getParent()).removeView(button);
			}
			int size = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
			// A square button whose side equals the title bar height, pinned to the right edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((ViewGroup) this.titleBar).addView(button, params);
		}
		if (panel != null) {
			if (panel.getParent() != null) {
				((ViewGroup) panel.getParent()).removeView(panel);
			}
			panel.setVisibility(View.GONE);
			// Added after the container, so it comes later in the content layer's child order.
			this.contentLayer.addView(panel, getContentLayoutParams());
			this.subscribePanel = panel;
		}
	}

	public final void showEmptyView() {
		// Repeat calls are harmless: a second call finds emptyView set and adds nothing. The
		// container's visibility is left as it is.
		if (this.emptyView == null) {
			this.emptyView = new SubscribePageView(getContext(), this);
			this.contentLayer.addView(this.emptyView, getContentLayoutParams());
		}
	}

	@Override
	public final void onThemeChanged() {
		super.onThemeChanged();
		this.listView.initResource();
		// Only the rows currently attached to the list are refreshed here; each SubscribeItemView
		// also applies the theme in its constructor.
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View view = this.listView.getChildAt(i);
			if ((view instanceof MineItem)) {
				((MineItem) view).refreshTheme();
			}
		}
		this.bottomBar.onThemeChange();
	}

	@Override
	public final boolean handleEvent(int eventType, EventMessage message,
			EventMessage returnMessage) {
		boolean consumed;
		switch (eventType) {
		// The message must carry an Integer under VISIBILITY, or the cast and unboxing fail.
		case 443:
			int visibility = ((Integer) message.get(EventKeys.VISIBILITY)).intValue();
			if (this.bottomBar != null) {
				this.bottomBar.setVisibility(visibility);
			}
			consumed = true;
			break;
		default:
			consumed = false;
		}
		// Short-circuits: for 443 the listener is never called, and for other types its answer
		// becomes the result. The listener must be non-null for every type but 443.
		return consumed || this.listener.handleEvent(eventType, message, returnMessage);
	}
}
