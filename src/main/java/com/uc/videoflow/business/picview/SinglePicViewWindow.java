/*
 * Picture viewer window for a single image. It always describes item 0, shows the pager header
 * only when there is more than one page, and shows the title bar from construction. Bars are
 * hidden and shown with slide animations. Back clicks and dispatched actions are reported to the
 * listener and callbacks, and toolbar item 1 is the only toolbar id acted on.
 */
package com.uc.videoflow.business.picview;

import android.content.Context;
import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowEventListener;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.picview.detail.PicItem;
import com.uc.videoflow.webcontent.webwindow.InfoFlowUtils;
import com.uc.videoflow.webcontent.webwindow.ShareMenuView;

import java.util.List;

public final class SinglePicViewWindow extends PicViewWindow {
	/**
	 * The item list given to the adapter; the opening handler sets it before the window is shown.
	 */
	List imageList;

	public SinglePicViewWindow(Context context, WindowCallbacks callbacks,
			WindowEventListener windowListener, EventListener controller) {
		super(context, windowListener, callbacks, controller);
		initTitleBar();
		showTitleBar();
	}

	/**
	 * The index argument is not read. The description always comes from item 0 and is an empty
	 * string when that item or its description is missing.
	 */
	void updateDescription(int index) {
		if (this.dataSource != null) {
			PicItem item = this.dataSource.getItem(0);
			this.titleBar.setDisplayMode(1);
			String description = "";
			if (item != null) {
				boolean hasDescription = StringUtils.isNotEmpty(item.description);
				if (hasDescription) {
					description = item.description;
				}
			}
			super.updatePageIndicator(description, 0);
		}
	}

	@Override
	public final void hideContent(boolean animate) {
		super.hideBars();
		this.header.setVisibility(View.GONE);
		// The header is set to GONE before its slide-out animation starts.
		if (animate) {
			this.header.startAnimation(this.loadAnimation(
					R.anim.slide_out_to_bottom, false));
			this.titleBar.startAnimation(this.loadAnimation(R.anim.slide_out_to_top,
					false));
		}
	}

	@Override
	public final void showContent(boolean animate) {
		// A single image has one page, so in that case the header stays hidden.
		if ((this.dataSource != null) && (this.dataSource.getPageCount() > 1)) {
			this.header.setVisibility(View.VISIBLE);
		}
		showTitleBar();
		if (animate) {
			this.header.startAnimation(this.loadAnimation(
					R.anim.slide_in_from_bottom, true));
			this.titleBar.startAnimation(this.loadAnimation(R.anim.slide_in_from_top,
					true));
		}
	}

	@Override
	public final void onBackClick(View view) {
		super.onBackClick(view);
		this.listener.onEvent(305, null, null);
	}

	@Override
	public final void onToolbarItemClick(int id) {
		switch (id) {
		default:
			return;
		case 1:
			// Item 1 refreshes the current tab only when that tab is a picture page.
			if ((getCurrentTabView() instanceof PicViewPage)) {
				refreshTab(203);
			}
			break;
		}
	}

	@Override
	protected final void onTabReady(ShareMenuView view) {
		if (view != null) {
			view.setMenuItems(InfoFlowUtils.getDefaultMenuItems(), null);
		}
	}

	@Override
	public final void dispatchAction(String action,
			Object data) {
		super.dispatchAction(action, data);
		this.callbacks.notifyAction(203);
	}
}
