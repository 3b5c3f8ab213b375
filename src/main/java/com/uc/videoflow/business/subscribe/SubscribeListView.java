/*
 * List of followed accounts with a fixed header row on top. The constructor applies themed
 * resources, sets a scroll listener built around Universal Image Loader's PauseOnScrollListener,
 * adds the header, and installs a SubscribeAdapter and an item click listener. The window calls
 * initResource again on each theme change. Accessibility setup for items is guarded, so a failure
 * there is reported instead of propagating.
 */
package com.uc.videoflow.business.subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.util.assistant.AssertUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.channel.shape.DrawableUtils;

@SuppressLint("ViewConstructor")
public final class SubscribeListView extends ListViewEx {
	private SubscribeJumpView headerView;
	public SubscribeAdapter adapter;
	EventListener listener;

	public SubscribeListView(Context context, EventListener eventListener) {
		super(context);
		this.listener = eventListener;
		initResource();

		// The arguments false, true keep image loading running during a touch scroll and pause it
		// during a fling.
		com.nostra13.universalimageloader.core.listener.PauseOnScrollListener scrollLoader =
				new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), false, true);
		setOnScrollListener(new PauseOnScrollListener(this, scrollLoader));
		this.headerView = new SubscribeJumpView(getContext());
		this.headerView.setLayoutParams(
				new AbsListView.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_41)));
		this.headerView.setOnClickListener(new MoreClickListener(this));
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView after it. The header takes list position 0, so adapter positions are one
		// lower than list positions.
		addHeaderView(this.headerView);
		this.adapter = new SubscribeAdapter(getContext(), eventListener);
		setAdapter(this.adapter);
		setOnItemClickListener(new ItemClickListener(this));
	}

	public final void initResource() {
		setSelector(DrawableUtils.createPressedSelector(
				0, ThemeManager.getInstance().currentTheme.getColor("default_10_black")));
		DisplayUtil.setScrollbarThumb(this, ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
		setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_background_color"));
		setCacheColorHint(ThemeManager.getInstance().currentTheme.getColor("transparent"));
		// A transparent 1 pixel divider leaves a 1 pixel gap between rows that shows the list
		// background.
		setDivider(new ColorDrawable(0));
		setDividerHeight(1);
	}

	@Override
	public final void onInitializeAccessibilityNodeInfoForItem(View view, int position,
			AccessibilityNodeInfo info) {
		// An exception from the superclass is not propagated: it triggers AssertUtil.fail and an
		// adapter_ex report carrying the exception's text.
		try {
			super.onInitializeAccessibilityNodeInfoForItem(view, position, info);
		} catch (Exception e) {
			new StringBuilder("HeaderFooterListView is crash: ").append(getClass().getName());
			AssertUtil.fail();
			VideoFlowStat.getInstance();
			VideoFlowStat.reportException("adapter_ex", e.toString());
		}
	}
}
