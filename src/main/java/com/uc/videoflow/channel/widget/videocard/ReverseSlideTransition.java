/*
 * A SlideTransition that does not call the base onPrepare. It builds the same black mask itself,
 * places the card's edges above the top of the screen with bottomEdge at 0, forces slideUp to
 * false, and then starts the shared slide animation.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.context.ContextManager;
import com.uc.framework.AbstractWindow;

public final class ReverseSlideTransition extends SlideTransition {

	@Override
	public final void onPrepare() {
		// The mask is created here because super.onPrepare is skipped, while onAnimationStart and
		// onAnimationEnd still need it.
		maskView = new View(ContextManager.mContext);
		maskView.setBackgroundColor(Color.BLACK);
		maskView.setVisibility(View.INVISIBLE);
		ViewGroup decorView = (ViewGroup) ((AbstractWindow) host).baseLayer;
		decorView.addView(maskView, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));

		// 确定位置
		slideUp = false;

		int topBarHeight = itemView.videoCardView.getDividerHeight();
		bottomEdge = 0;
		// A height of 600 with a divider of 20 gives topEdge -580, so travel is 580 and
		// travelBottom is the full screen height.
		topEdge = bottomEdge - (itemView.videoCardView.getHeight() - topBarHeight);

		final int topTravel = topEdge;
		final int bottomTravel = screenHeight - bottomEdge;
		travel = Math.abs(topTravel);
		travelBottom = Math.abs(bottomTravel);

		startSlideAnimation();
	}
}
