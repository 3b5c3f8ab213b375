/*
 * Titled window that shows traffic information in a vertical stack: a banner with a fixed height
 * taken from resources sits above an intro view that wraps its content. Both child views get this
 * panel as their second argument. The title bar is refreshed once the layout is built, and
 * onContentReady runs only after every child has been added. handleEvent returns false for every
 * event.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.TitledWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

public final class TrafficPanel extends TitledWindow implements UiListener, EventListener {

    private Context mContext;
    private LinearLayout contentLayout;
    private TrafficBannerView adView;
    private TrafficIntroView videoList;
    private EventListener listener;
    
    public TrafficPanel(Context cx, WindowCallbacks windowCtrl, EventListener listener) {
		super(cx, windowCtrl);
		mContext = cx;
		this.listener = listener;
		setTitle(ThemeUtil.getStringById(R.string.traffic_title));

		// Must run before contentArea is used below.
		initContentArea();
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentArea.addView(contentLayout, getContentLayoutParams());
		adView = new TrafficBannerView(mContext, this);
		contentLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimensionSize(R.dimen.traffic_ad_height)));
		videoList = new TrafficIntroView(mContext, this);
		contentLayout.addView(videoList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if(getTitleBar() != null) {
			getTitleBar().refresh();
		}
		
		onContentReady();
	}

    @Override
    public final boolean handleEvent(int event, EventMessage param1, EventMessage result) {
        return false;
    }
    
    
}
