/*
 * Content row for ImageTextCard; it keeps a reference to its owning card and reports no parent
 * view through getParentView.
 */
package com.uc.videoflow.channel.widget.card;

import android.content.Context;
import android.view.ViewParent;

import com.uc.videoflow.channel.widget.base.ContentCardView;

final class InnerCardView extends ContentCardView {
		final ImageTextCard outer;
		
		InnerCardView(ImageTextCard outer, Context context) {
			super(context);
			this.outer = outer;
		}
		
		@Override
		protected final ViewParent getParentView() {
			return null;
		}
	}
