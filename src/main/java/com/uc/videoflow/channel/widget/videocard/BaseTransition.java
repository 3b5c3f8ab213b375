/*
 * Base for the window transitions that animate a video card's clip area between the card's bounds
 * in a card list and the full screen. canStart must run first: it finds the first data-bound
 * VideoWidget among the visible children of the active CardListView and returns false when there
 * is none. onPrepare then adds a hidden, full-size black mask to the host's base layer and derives
 * topEdge, bottomEdge, travel and travelBottom from where the card sits on screen. The subclass
 * update listeners read these fields on every frame, and onAnimationStart and onAnimationEnd show
 * and then remove the mask.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.base.system.SystemInfo;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowTransition;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.FollowChannelView;
import com.uc.videoflow.channel.widget.listcard.CardListView;
import com.uc.videoflow.main.MainFrame;

public abstract class BaseTransition extends WindowTransition {
	protected VideoWidget itemView;
	/**
	 * Subclass listeners reuse this one Rect as the item's clip bounds, setting it in place on
	 * every frame.
	 */
	protected Rect clipRect = new Rect();
	protected int topEdge;
	protected int bottomEdge;
	protected int travel;
	protected int travelBottom;
	protected int offset;
	/**
	 * Stays 0 unless the status bar is translucent, so without one the clip can run to the very
	 * top of the screen.
	 */
	protected int statusBarHeight;
	protected boolean slideUp;
	protected int screenHeight;
	protected View maskView;
	
	private int toolbarHeight;
	
	public BaseTransition() {
		toolbarHeight = ThemeManager.getInstance().strings.getDimensionSize(R.dimen.infoflow_toolbar_height);
		screenHeight = DeviceInfo.screenHeight;
		statusBarHeight = 0;
		if (SystemInfo.hasTranslucentStatusBar()) {
			statusBarHeight = SystemUtil.getStatusBarHeight(ContextManager.mContext);
		}
	}
	
	/**
	 * The mask must exist before any animator starts, because the listeners set its color on every
	 * frame and onAnimationEnd removes it.
	 */
	@Override
	public void onPrepare() {
		
		maskView = new View(ContextManager.mContext);
		maskView.setBackgroundColor(Color.BLACK);
		maskView.setVisibility(View.INVISIBLE);
		ViewGroup decorView = (ViewGroup) ((AbstractWindow) host).baseLayer;
		decorView.addView(maskView, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
		
		int top = DisplayUtil.getLocationOnScreen(itemView, host)[1];
		
		// A card whose top is above the status bar, that is, partly scrolled under it, takes the
		// downward path instead.
		slideUp = true;
		if (top < statusBarHeight)
			slideUp = false;
		
		int topBarHeight = itemView.videoCardView.getDividerHeight();
		topEdge = top + topBarHeight;
		// This equals top plus the card height. For example, top 400, divider 20 and height 600
		// give topEdge 420 and bottomEdge 1000.
		bottomEdge = topEdge + (itemView.videoCardView.getHeight() - topBarHeight);

		final int topTravel = topEdge;
		final int bottomTravel = screenHeight - bottomEdge;
		travel = Math.abs(topTravel);
		
		// With statusBarHeight 60 and topEdge 420, travel is 360, so the clip top moves between
		// 420 and 60. With topEdge -30, travel is 90, so it moves between -30 and 60.
		if (slideUp)
			travel -= statusBarHeight;
		else 
			travel += statusBarHeight;
		
		// For example, screenHeight 1920 and bottomEdge 1000 give 920.
		travelBottom = Math.abs(bottomTravel);
	}
	
	/**
	 * onPrepare reads itemView without a null check, so it relies on this call having returned
	 * true.
	 */
	@Override
	public final boolean canStart() {
		itemView = findItemView();
		return itemView != null;
	}
	
	/**
	 * Only a MainFrame host or a FollowChannelView host with a channel view yields a list; any
	 * failed cast is caught and yields null.
	 */
	private CardListView findChannelView() {
		try {
			CardListView channelListView = null;
			if (this.host instanceof MainFrame) {
				final ChannelView cv = (ChannelView) ((MainFrame) this.host).contentWindow;
				channelListView = (CardListView) ((ChannelFeedView) cv.getCurrentTabView()).getActiveView();
			} else if (this.host instanceof FollowChannelView && ((FollowChannelView) this.host).getChannelView() != null) {
				channelListView = (CardListView) ((FollowChannelView) this.host).getChannelView().getActiveView();
			}
			return channelListView;
		} catch (Exception e) {
			ExceptionHandler.handle();
		}
		
		return null;
	}

	/**
	 * Scans the children in index order and returns the first VideoWidget whose isDataBound is
	 * set.
	 */
	private VideoWidget findItemView() {
		try {
			CardListView channelListView = findChannelView();
			if (channelListView == null)
				return null;
			
			int count = channelListView.getChildCount();
			View child;

			for (int i = 0; i < count; i++) {
				child = channelListView.getChildAt(i);
				if (child instanceof VideoWidget && ((VideoWidget) child).isDataBound) {
					return (VideoWidget) child;
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handle();
		}
		return null;
	}
	
	protected final void onAnimationStart() {
		maskView.setVisibility(View.VISIBLE);
	}
	
	protected final void onAnimationEnd() {
		onFinish();
		
		((AbstractWindow) host).baseLayer.removeView(maskView);
	}
	
	/**
	 * SlideTransition overrides this with 700 ms.
	 */
	protected int getDuration() {
		return 500;
	}

	/**
	 * Draws the card's screenshot layout into an RGB_565 bitmap of the same size, which has no
	 * alpha channel, and wraps it in an unattached ImageView for the caller to add.
	 * Bitmap.createBitmap throws if the layout has zero width or height.
	 */
	protected final ImageView captureSnapshot() {
		final ScreenshotLayout screenshot = itemView.videoCardView.screenshotLayout;
		Bitmap bitmap = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), Config.RGB_565);
		screenshot.draw(new Canvas(bitmap));

		final ImageView stub = new ImageView(ContextManager.mContext);
		stub.setImageBitmap(bitmap);
		return stub;
	}
}
