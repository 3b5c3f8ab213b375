/*
 * Builds the scrolling GIF home tab: a search bar, a titled GIF pager, then optional channel grids
 * and a topic list. The grids and list come from the remote parameters "discover_multi_ch" and
 * "discover_subject". Both parameters are read once in the constructor and bound again whenever an
 * UPDATE for them arrives through onParamChanged. Child events go unchanged to the inherited
 * mListener. With a transparent status bar, the panel pads its top and paints that strip in the
 * theme background color.
 */
package com.uc.videoflow.business.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.uc.base.system.StatusBarUtil;
import com.uc.base.system.SystemUiUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.param.UcParamService;
import com.uc.param.UcParamService.ParamListener;
import com.uc.param.UcParamService.ParamListener.LoadType;
import com.uc.framework.TabContentView;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.gif.offline.ChannelGroup;
import com.uc.videoflow.business.gif.offline.ChannelParser;
import com.uc.videoflow.business.gif.offline.SpecialParser;
import com.uc.videoflow.business.humorgif.ui.GifGridView;
import com.uc.videoflow.business.humorgif.ui.GifItemAdapter;
import com.uc.videoflow.business.humorgif.ui.GifPagerAdapter;
import com.uc.videoflow.business.humorgif.ui.ScrollGuardView;
import com.uc.videoflow.business.humorgif.ui.SpecialListView;
import com.uc.videoflow.business.humorgif.ui.SpecialTitleView;
import com.uc.videoflow.business.humorgif.ui.VideoTabView;
import com.uc.videoflow.business.search.SearchBarView;

import java.util.List;

public final class GifPanel extends TabContentView implements ParamListener, EventListener {
    /**
     * The GIF pager; GifController scrolls it directly, and setGifs fills its adapter.
     */
    VideoTabView gridView;
    private ScrollGuardView scrollView;
    private LinearLayout contentLayout;
    private SearchBarView headerView;
    private Paint backgroundPaint;
    private SpecialListView subjectView;
    private SpecialTitleView titleView;
    private LinearLayout multiChannelContainer;

    public GifPanel(Context context, EventListener eventListener) {
        super(context, eventListener);

        if (SystemUiUtil.isStatusBarTransparent()) {
            // Top padding equal to the status-bar height keeps the content below the bar, and
            // dispatchDraw fills that strip.
            setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            // Created only in this mode, so dispatchDraw checks it for null as well as checking
            // the mode.
            backgroundPaint = new Paint();
        }

        // Registers for updates to both keys, and the current values are bound at the end of the
        // constructor.
        UcParamService.getInstance().registerListener("discover_multi_ch", this);
        UcParamService.getInstance().registerListener("discover_subject", this);

        scrollView = new ScrollGuardView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The content column matches the scroll view's width and height (-1, -1), and each section
        // below is appended to it in order.
        scrollView.addView(contentLayout, -1, -1);

        headerView = new SearchBarView(getContext(), this);
        // The search bar is dimen_56 tall and inset by dimen_16 on both sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_56));
        layoutParams.setMargins((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 
            0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0);
        contentLayout.addView(headerView, layoutParams);

        titleView = new SpecialTitleView(getContext());
        titleView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24), 0, 0);
        titleView.setText(ThemeUtil.getStringById(R.string.gif_title));
        contentLayout.addView(titleView);

        gridView = new VideoTabView(getContext(), this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        // A dimen_22 top margin separates the GIF pager from the title above it.
        layoutParams1.setMargins(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22), 0, 0);
        contentLayout.addView(gridView, layoutParams1);

        // Order matters here: this first call appends the channel container after the pager, and
        // the topic list is appended after that, so later rebinds keep channels above topics.
        bindMultiChannels(UcParamService.getInstance().get("discover_multi_ch"));
        bindSubjects(UcParamService.getInstance().get("discover_subject"));
        onInit();
    }

    private void bindMultiChannels(String jsonData) {
        // The container is created and attached only once, and later calls clear and refill it, so
        // its place in the layout stays fixed.
        if (multiChannelContainer == null) {
            multiChannelContainer = new LinearLayout(getContext());
            multiChannelContainer.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(multiChannelContainer);
        }
        
        multiChannelContainer.removeAllViews();
        List channelGroups = ChannelParser.parseGroups(jsonData);
        
        // A null or empty parse result leaves the container attached but empty.
        if (channelGroups != null && channelGroups.size() > 0) {
            for (int i = 0; i < channelGroups.size(); i++) {
                GifGridView channelGrid = new GifGridView(getContext(), this);
                ChannelGroup group = (ChannelGroup) channelGroups.get(i);

                // One grid is built per group, so two groups give two grids, each headed by its
                // group title and set dimen_40 below the one above.
                channelGrid.header.setText(group.title);
                GifItemAdapter adapter = channelGrid.adapter;
                adapter.items = group.channels;
                // The adapter's items are replaced with the group's channels, and the notify call
                // makes the grid show them.
                adapter.notifyDataSetChanged();

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40);
                multiChannelContainer.addView(channelGrid, layoutParams);
            }
        }
    }

    private void bindSubjects(String jsonData) {
        List items = SpecialParser.parseSpecial(jsonData);
        
        // A non-empty list creates the topic view once and then refreshes it; a null or empty
        // result removes it and drops the reference, so a later non-empty update builds a new one
        // at the end of the layout.
        if (items != null && items.size() > 0) {
            if (subjectView == null) {
                subjectView = new SpecialListView(getContext(), this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40);
                contentLayout.addView(subjectView, layoutParams);
            }
            subjectView.setItems(items);
        } else if (subjectView != null) {
            contentLayout.removeView(subjectView);
            subjectView = null;
        }
    }

    public final void setGifs(List gifList) {
        GifPagerAdapter adapter = gridView.pagerAdapter;
        // A null list is ignored, which keeps whatever the adapter already shows.
        if (gifList != null) {
            adapter.items = gifList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Painted after the children, this fills the padded top strip with the theme's default
        // background color, read on every draw so a theme switch shows on the next redraw.
        if (SystemUiUtil.isStatusBarTransparent() && backgroundPaint != null) {
            backgroundPaint.setColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
            canvas.drawRect(0, 0, getWidth(), StatusBarUtil.getStatusBarHeight(getContext()), backgroundPaint);
        }
    }
    
    @Override
    public final boolean onParamChanged(LoadType loadType, String key, String value) {
        // Only UPDATE loads of the two registered keys cause a rebind; other load types and keys
        // are ignored, and false is returned in each case.
        if (loadType == LoadType.UPDATE && "discover_multi_ch".equals(key)) {
            bindMultiChannels(value);
        } else if (loadType == LoadType.UPDATE && "discover_subject".equals(key)) {
            bindSubjects(value);
        }
        return false;
    }

    @Override
    protected final void onInit() {
    }

    @Override
    public final boolean handleEvent(int eventId, EventMessage eventMsg, EventMessage result) {
        // Forwards every event unchanged and returns the inherited listener's result.
        return mListener.handleEvent(eventId, eventMsg, result);
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
    }
}
