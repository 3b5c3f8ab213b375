/*
 * Stacks a centered logo row above a channel bar in a vertical layout. Each child gets a fixed
 * height when added, from the same static getters that getTotalHeight sums, so callers can size
 * the panel before layout.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

import java.util.List;

/**
 * Logo row stacked above the channel bar. getTotalHeight must stay the sum of the two heights used
 * here.
 */
public final class ChannelNavPanel extends LinearLayout {

	public LogoView logoView;
    public ChannelBar listView;

	public ChannelNavPanel(Context context, List channels, int selectedIndex, EventListener callback) {
        super(context);
        // Vertical, so the logo sits above the bar in the order the children are added.
        setOrientation(VERTICAL);

        logoView = new LogoView(getContext());
		addView(logoView, FrameLayout.LayoutParams.MATCH_PARENT, LogoView.getLogoHeight());

        // Built as a ChannelListView, which uses a ChannelSelectStrip and has no add button.
        listView = new ChannelListView(context, channels, selectedIndex, callback);
		// The field is typed ChannelBar, so callers see only that type and its fixed bar height.
		addView(listView, FrameLayout.LayoutParams.MATCH_PARENT, ChannelBar.getBarHeight());
	}

	/**
	 * @return 频道视图高度
	 */
	public static int getTotalHeight() {
		return ChannelBar.getBarHeight() + LogoView.getLogoHeight();
	}

    /**
     * Logo视图
     */
    public static final class LogoView extends FrameLayout {
        private ImageView logoImage;

        public LogoView(Context context) {
            super(context);
            logoImage = new ImageView(getContext());
            // WRAP_CONTENT with CENTER keeps the image at its own size in the middle of the row;
            // index 0 places it before any child added later.
            addView(logoImage, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            initResource();
        }

        /**
         * Public, so callers can load the drawable from ThemeUtil again after construction.
         */
        public void initResource() {
            logoImage.setImageDrawable(ThemeUtil.getDrawable("infoflow_logo.png"));
        }

        public static int getLogoHeight() {
            // The cast drops any fraction of the dimension size.
            return (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30);
        }
    }

}
