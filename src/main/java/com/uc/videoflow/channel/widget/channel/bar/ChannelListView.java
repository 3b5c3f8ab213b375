/*
 * Supplies this bar's tab strip: a ChannelSelectStrip built from the given channel list, with this
 * bar as its listener, starting at the given selection and stretched across the space left in the
 * row. Both overrides only delegate to ChannelBar.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.channel.tabs.ChannelSelectStrip;

import java.util.List;

public final class ChannelListView extends ChannelBar {

	public ChannelListView(Context context, List channels, int selectedIndex, EventListener callback) {
		super(context, channels, selectedIndex, callback);
	}

	@Override
	protected void initTabStrip(Context context, List channels, int selectedIndex) {
        // The strip receives this bar as its third argument, so the strip's callbacks come back to
        // this view.
        tabStrip = new ChannelSelectStrip(context, channels, this);
		tabStrip.setSelection(selectedIndex);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// With weight 1, the LinearLayout gives the strip the space its other children leave
		// unused, on top of the strip's wrapped width.
		params.weight = 1;
		addView(tabStrip, params);
	}

	/**
	 * The home's bar shows the add button too: it opens the channel editor (event 201).
	 */
	@Override
	public void buildAddButton() {
		super.buildAddButton();
	}

	@Override
	public void refreshIcons() {
		super.refreshIcons();
	}
}
