/*
 * A full window showing one media account's home page: a collapsible header with avatar, title,
 * description and follow button, above a list of that account's articles. Data arrives through
 * onChanged(Item). An info response fills the header and follow state, and a list response hands
 * the item source to the adapter and records whether more pages remain. The follow state decides
 * both the footer text and how many rows the adapter reports, so refreshFollowState must follow
 * any follow change. Events from child views pass through handleEvent, which enriches some and
 * forwards the unhandled ones to the action handler given at construction.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.ScreenInfo;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.BaseWindow;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowHost;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.titlebar.OnTitleBarActionListener;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FunctionStat;
import com.uc.videoflow.business.follow.FollowObserver;
import com.uc.videoflow.business.follow.FollowManager;

import com.uc.videoflow.business.newuserguide.GuideStatistics;
import com.uc.videoflow.business.newuserguide.interest.TipPopup;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.data.DataProvider;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.business.wemedia.model.ArticleItem;
import com.uc.videoflow.business.wemedia.model.VideoMeta;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;
import com.uc.videoflow.business.overlay.WeMediaHeaderView;
import com.uc.videoflow.business.overlay.item.ImageTextItemView;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia2.UserRequest;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.channel.CollapsibleLinearLayout;
import com.uc.videoflow.channel.widget.channel.NestedScrollFrameLayout;

import java.util.Date;

public final class WeMediaHomeView extends BaseWindow implements View.OnClickListener, WindowCallback, OnTitleBarActionListener,
        EventListener, FollowObserver, Listener {

    /**
     * Checked on states 6 and 7: while false, those states notify the action handler. State 6 also
     * sets it back to false.
     */
    public boolean isDestroyed = false;

    public String channelId;

    /**
     * Sent along with event 18.
     */
    public FollowStateEvent statInfo;

    /** Set when the page is shown again from the cache instead of being built anew. */
    public boolean reused;

    /** Where the page was opened from (list position), for the statistics. */
    int position = -1;

    public WeMediaHeaderView headerView;
    CollapsibleLinearLayout contentContainer;
    ChannelScrollContainer scrollContainer;

    ListViewEx listView;
    FooterView footerView;

    ArticleAdapter adapter;

    /**
     * isFollowed mirrors the follow manager and is updated in refreshFollowState. noMoreData comes
     * from the latest list response. isTouching is cleared on each touch-down, and item taps are
     * ignored while it is set.
     */
    boolean isFollowed;
    boolean noMoreData;
    boolean isTouching;
    public String wemediaName;

    /**
     * Latest info payload. It stays null until the first info response, and refreshFollowState
     * does nothing while it is null.
     */
    WemediaInfo wemediaInfo;

    /**
     * itemProvider is handed to the adapter on each list response. dataProvider supplies the info
     * payload.
     */
    private ItemSource itemProvider;
    private DataProvider dataProvider;
    /**
     * Set on state 7 and cleared on state 6. Item updates arriving while it is set are dropped,
     * not queued.
     */
    private boolean isPaused;

    final EventListener actionHandler;

    /**
     * How far the header can collapse. It is set when the base window builds the content
     * container, before the constructor body runs.
     */
    int scrollRange;

    /**
     * Current drawing clip. Null means drawing is not clipped.
     */
    private Rect clipBounds;

    private final ImageLoader imageLoader = new ImageLoader();

    /**
     * Makes the guide show count rise only once per view, on the first info response that carries
     * data.
     */
    private boolean hasReportedShow;
    /**
     * Set when the follow guide popup was shown, and reported with a successful follow.
     */
    boolean guideShown;

    public WeMediaHomeView(Context context, WindowCallback windowParams,
            String channelId, EventListener actionHandler, DataProvider dataProvider, ItemSource itemProvider) {
        super(context, windowParams, BaseWindow.Type.NORMAL);

        this.actionHandler = actionHandler;
        this.channelId = channelId;
        this.dataProvider = dataProvider;
        this.itemProvider = itemProvider;

        // The list sits in a nested-scroll container, so vertical drags can collapse the header
        // before the list itself scrolls.
        this.scrollContainer = new ChannelScrollContainer(getContext());

        listView = new ListViewEx(getContext());
        listView.setSelector(DrawableUtils.createPressedSelector(0, ThemeManager.getInstance().theme.getColor("default_10_black")));
        DisplayUtil.setScrollbarDrawable(listView, ResTools.getDrawable("scrollbar_thumb.9.png"));
        listView.setCacheColorHint(ThemeManager.getInstance().theme.getColor("transparent"));
        listView.setDivider(new ColorDrawable(ThemeManager.getInstance().theme.getColor("default_10_black")));
        listView.setDividerHeight(1);
        // All three listeners keep this view and read its fields directly.
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        scrollContainer.addView(listView);

        ListViewEx listView = this.listView;

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params;

        com.uc.framework.ui.widget.TextView hintText = new com.uc.framework.ui.widget.TextView(getContext());
        hintText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_24));
        hintText.setText(ResTools.getStringById(R.string.wemedia_latest_title));

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_6);
        params.topMargin = (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_35);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        header.addView(hintText, params);

        View splitter = new View(getContext());
        splitter.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));

        params = new LinearLayout.LayoutParams(
                (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_11),
                (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_3));
        params.bottomMargin = (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_20);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        header.addView(splitter, params);

        // The header is added as non-selectable. It takes list position 0, so article rows sit one
        // list position after their adapter position.
        listView.addHeaderView(header, null, false);

        // The footer must exist before refreshFollowState runs, because that method sets its text.
        footerView = new FooterView(getContext());
        this.listView.addFooterView(footerView);

        this.adapter = new ArticleAdapter();
        this.listView.setAdapter(adapter);

        // Height is the screen minus the status bar and title bar. Once the header collapses by
        // scrollRange, the list's top meets the title bar and the list fills the rest of the
        // window.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenInfo.screenHeight
                        - com.uc.base.system.SystemUtil.getStatusBarHeight(getContext())
                        - (int) ResTools.getDimensionSize(R.dimen.titlebar_height));
        layoutParams.topMargin = (int) ResTools.getDimensionSize(R.dimen.wemedia_home_page_title_height);
        // contentContainer already exists here because createContentContainer ran during base
        // window setup.
        contentContainer.addView(scrollContainer, layoutParams);

        applyTheme();

        hasReportedShow = false;
        guideShown = false;
        FunctionStat.reportLandShow("1");
    }

    /**
     * scrollRange is the gap between the tall page header and a normal title bar; e.g. a 200 px
     * header over a 48 px bar lets the content collapse by 152 px.
     */
    @Override
    protected ViewGroup createContentContainer() {
        scrollRange = (int) ResTools.getDimensionSize(R.dimen.wemedia_home_page_title_height)
                - (int) ResTools.getDimensionSize(R.dimen.titlebar_height);
        contentContainer = new CollapsibleLinearLayout(getContext(), scrollRange);
        contentContainer.scrollListener = new TitleScrollListener(this);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        return contentContainer;
    }

    @Override
    protected RelativeLayout createHeaderView() {
        RelativeLayout layout = new RelativeLayout(getContext());

        headerView = new WeMediaHeaderView(getContext(), this);
        // Title bar actions arrive in onAction.
        headerView.titleBar.setActionListener(this);
        int height = (int) ResTools.getDimensionSize(R.dimen.wemedia_home_page_title_height);
        layout.addView(headerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return layout;
    }

    @Override
    public int getStatusBarColor() {
        // The status bar color blends the theme's fake status bar color with the page background.
        return ResTools.blendColors(
                ThemeManager.getInstance().theme.getColor("custom_fake_statusbar_background_color"),
                ThemeManager.getInstance().theme.getColor("default_background_color")
        );
    }

    @Override
    public void onAction(int action) {
        // Action 90001 closes the window. Any other title bar action is ignored.
        if (action == 90001) {
            callbacks.exitWindow(true);
        }
    }

    /**
     * Only a view with id 3 sends event 17 with the channel id. The message is recycled on every
     * path.
     */
    @Override
    public void onClick(View v) {
        EventMessage event = EventMessage.obtain();
        event.put(EventKeys.CHANNEL_ID, channelId);

        switch (v.getId()) {
            case 3:
                actionHandler.handleEvent(17, event, null);
                break;
            default:
                break;
        }

        event.recycle();
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Background and header must both be restyled after a theme switch, since neither follows
        // the theme by itself.
        applyTheme();
        headerView.refreshTheme();
    }

    private void applyTheme() {
        this.contentView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    }

    /**
     * Anything not fully handled here is forwarded to the action handler with the same message,
     * some after being enriched. Event 14 gains the channel id, and event 58 is swallowed and
     * returns true. Event 18 gains the statistics info, the media name and the follow callback, so
     * the follow result comes back to FollowCallback. The message must be non-null for events 14
     * and 18.
     */
    @Override
    public boolean handleEvent(int action, EventMessage message, EventMessage reply) {
        boolean handled = true;
        switch (action) {
            case 14:
                message.put(EventKeys.CHANNEL_ID, channelId);
                handled = false;
                break;
            case 58:
                handled = true;
                break;
            case 18:
                message.put(EventKeys.STAT_INFO, statInfo);
                message.put(EventKeys.WEMEDIA_NAME, wemediaName);
                message.put(EventKeys.FOLLOW_LISTENER, followListener);
                handled = false;
                break;
            default:
                handled = false;
                break;
        }

        if (!handled) {
            return actionHandler.handleEvent(action, message, reply);
        }

        return handled;
    }

    /**
     * State 1 may show the follow guide. State 6 sends event 44 with this window and clears the
     * paused and destroyed flags. State 7 sends event 49 with the channel id and pauses item
     * updates. The base class receives every state afterwards.
     */
    @Override
    public void onStateChanged(byte state) {
        switch (state) {
            case 1:
                // The popup is anchored to the follow button. Recording the guide time and setting
                // guideShown lets a later follow report that the guide was seen.
                if (GuideStatistics.shouldShowGuide(wemediaName)) {
                    new TipPopup(headerView.getContext(), TipPopup.TipType.TYPE_BULB_RIGHT,
                            ResTools.getStringById(R.string.subscribe_wemedia_or_tag))
                            .showAsDropDown(headerView.followButton,
                                    (int) ResTools.getDimensionSize(R.dimen.user_guide_bulb_x_offset),
                                    (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_10));
                    GuideStatistics.recordLastGuideTime();
                    guideShown = true;
                }
                break;
            case 6: {
                if (!isDestroyed) {
                    EventMessage message = EventMessage.obtain();
                    message.put(EventKeys.KEY_WINDOW, this);
                    actionHandler.handleEvent(44, message, null);
                    message.recycle();
                }

                // Clearing isPaused lets onChanged(Item) apply updates again.
                isPaused = false;
                isDestroyed = false;
                break;
            }
            case 7: {
                if (!isDestroyed) {
                    EventMessage event = EventMessage.obtain();
                    event.put(EventKeys.CHANNEL_ID, channelId);
                    actionHandler.handleEvent(49, event, null);
                    event.recycle();
                    isPaused = true;
                }
                break;
            }
            default:
                break;
        }
        super.onStateChanged(state);
    }

    @Override
    public void setPosition(int from) {
        this.position = from;
    }

    public View getHeaderContent() {
        return headerView.avatarView;
    }

    @Override
    public TextView getTitleView() {
        return headerView.titleView;
    }

    /**
     * When both old and new bounds exist, only their union is invalidated, and the whole view on
     * the first call; e.g. old (0,0,100,100) and new (50,50,200,150) invalidate (0,0,200,150).
     * Equal bounds cause no redraw. Null drops the clip without invalidating. The bounds are
     * copied, so the caller may reuse its Rect.
     */
    @Override
    public void setClipBounds(Rect drawBounds) {
        if (drawBounds != null) {
            if (!drawBounds.equals(clipBounds)) {
                if (clipBounds == null) {
                    WeMediaHomeView.this.invalidate();
                    clipBounds = new Rect(drawBounds);
                } else {
                    WeMediaHomeView.this.invalidate(Math.min(clipBounds.left, drawBounds.left),
                            Math.min(clipBounds.top, drawBounds.top),
                            Math.max(clipBounds.right, drawBounds.right),
                            Math.max(clipBounds.bottom, drawBounds.bottom));

                    clipBounds.set(drawBounds);
                }
            }
        } else {
            clipBounds = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is clipped to the stored bounds before the base class draws.
        if (clipBounds != null) {
            canvas.clipRect(clipBounds);
        }
        super.onDraw(canvas);
    }

    /**
     * Re-syncs the header follow button once info is known, then refreshes the footer and adapter.
     */
    @Override
    public void onChanged() {
        if (headerView != null && wemediaInfo != null) {
            headerView.setFollowed(FollowManager.Singleton.INSTANCE.isFollowed(wemediaInfo.name));
        }
        refreshFollowState();
    }

    /**
     * Updates are dropped while paused, and dropped when the item's name differs from this view's
     * channel id.
     */
    @Override
    public void onChanged(Item item) {
        if (isPaused) {
            return;
        }

        if (!StringUtils.equals(item.name, channelId)) {
            return;
        }

        if (item instanceof SimpleRequest) {
            // An info response rebuilds the header and follow state from the data provider's
            // current payload. A null payload leaves the header as it was.
            if (((SimpleRequest) item).index == Item.Kind.INFO) {
                wemediaInfo = (WemediaInfo) dataProvider.getData();

                if (wemediaInfo != null) {
                    wemediaName = wemediaInfo.name;
                    headerView.loadAvatar(wemediaInfo.avatarUrl);

                    headerView.setTitle(wemediaInfo.name);
                    headerView.subtitleView.setText(wemediaInfo.description);

                    headerView.setFollowed(FollowManager.Singleton.INSTANCE.isFollowed(wemediaInfo.name));

                    refreshFollowState();

                    if (!hasReportedShow) {
                        GuideStatistics.incrementShowCount(wemediaName);

                        hasReportedShow = true;
                    }
                }
            }
        } else if (item instanceof UserRequest) {
            UserRequest request = (UserRequest) item;
            // A response position of 0 is taken to mean no further pages. Any other value keeps
            // paging on.
            noMoreData = request.pos == 0;

            // The adapter has no source until the first list response, so it reports zero rows
            // before that.
            adapter.itemProvider = itemProvider;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads rows straight from the item source, keyed by the channel id and with no local copy.
     * Each notifyDataSetChanged therefore shows the source's current contents.
     */
    final class ArticleAdapter extends BaseAdapter {

        ItemSource itemProvider;

        public ArticleAdapter() {
        }

        @Override
        public int getCount() {
            int count = 0;
            // Unfollowed accounts show at most ten rows; e.g. 25 available gives 10, and 6 gives
            // 6. Followed accounts show every row and can page further.
            if (!WeMediaHomeView.this.isFollowed) {
                count = itemProvider != null ? itemProvider.getCode(channelId, channelId) : 0;
                count = count < 10 ? count : 10;
            } else {
                count = itemProvider != null ? itemProvider.getCode(channelId, channelId) : 0;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // This needs a source to be present. Without one getCount returns 0, so the list asks
            // for no items.
            return itemProvider.invoke(position, channelId, channelId);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row view is built only when there is none to recycle. Tag and id are set again
            // below on every binding, so recycled rows carry the item and position the click
            // listener reads.
            if (view == null) {
                ArticleItem item = (ArticleItem) getItem(position);

                ImageTextItemView itemView = new ImageTextItemView(getContext());
                itemView.setTag(item);
                itemView.setId(position);

                view = itemView;
            }

            view.setTag(getItem(position));
            view.setId(position);

            ArticleItem item = (ArticleItem) getItem(position);

            ImageTextItemView itemView = (ImageTextItemView) view;
            imageLoader.display(item.imageUrl, itemView.thumbnailView, itemView.getImageWidth());

            ImageTextItemView imageTextItemView = (ImageTextItemView) view;
            imageTextItemView.titleView.setText(item.title);

            // Publish time is treated as epoch milliseconds and shown as month/day.
            String time = com.uc.base.system.SystemUtil.getDateFormat("MM/dd").format(new Date(item.publishTime));
            imageTextItemView.sourceText.setText(time);

            // Only rows whose videoMeta is a VideoMeta show a duration. Other rows clear the text
            // so a recycled row keeps no old value.
            if (item.videoMeta instanceof VideoMeta) {
                imageTextItemView.timeText.setText(DrawableUtils.formatDuration((int) ((VideoMeta) item.videoMeta).duration));
            } else {
                imageTextItemView.timeText.setText("");
            }

            return view;
        }
    }

    /**
     * Centered text row at the end of the list. Its text tracks follow and paging state, and the
     * item click listener recognises it by its type.
     */
    final class FooterView extends FrameLayout {

        private com.uc.framework.ui.widget.TextView footerTextView;

        public FooterView(Context context) {
            super(context);
            footerTextView = new com.uc.framework.ui.widget.TextView(getContext());
            footerTextView.setPadding(0, (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_10), 0,
                    (int) ResTools.getDimensionSize(R.dimen.infoflow_common_dimen_10));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(footerTextView, params);
        }

        public void setFooterText(String text) {
            footerTextView.setText(text);
        }
    }

    /**
     * This one callback instance is sent with event 18, so follow results reach FollowCallback
     * with this view as host.
     */
    private FollowManager.FollowCallback followListener = new FollowCallback(this);

    /**
     * Does nothing until info has arrived. Otherwise it updates isFollowed, picks the footer
     * prompt, and notifies the adapter because getCount depends on isFollowed.
     */
    void refreshFollowState() {
        if (wemediaInfo != null) {
            isFollowed = FollowManager.Singleton.INSTANCE.isFollowed(wemediaInfo.name);
            if (!isFollowed) {
                footerView.setFooterText(ResTools.getStringById(R.string.follow_to_get_more));
            } else {
                footerView.setFooterText(ResTools.getStringById(R.string.load_more));
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A missing or empty adapter counts as at top. Otherwise the list is at top only when its
     * first visible position is 0 or less and its first child's top is not above the list. With no
     * child laid out, it counts as not at top.
     */
    protected boolean isListAtTop() {
        boolean atTop = true;

        if (adapter == null || adapter.isEmpty()) {
            return atTop;
        }

        if (listView.getFirstVisiblePosition() <= 0) {
            View firstChild = listView.getChildAt(0);
            if (firstChild != null) {
                atTop = firstChild.getTop() >= 0;
            } else {
                atTop = false;
            }
        } else {
            atTop = false;
        }
        return atTop;
    }

    /**
     * Decides whether the container takes a vertical scroll step before the list sees it.
     */
    private final class ChannelScrollContainer extends NestedScrollFrameLayout {

        private boolean isEnabled = true;

        public ChannelScrollContainer(Context context) {
            super(context);
        }

        @Override
        public boolean shouldInterceptScroll(int dy) {
            boolean intercept = false;

            // Intercept while the list is at its top, or for positive dy until the header has fully collapsed.
            if (WeMediaHomeView.this.scrollContainer.getScrollY() >= 0) {
                // While the list is scrolled down, only positive dy is taken, and only until
                // contentContainer's scroll reaches scrollRange; e.g. with range 152 and scroll
                // 100, dy 5 is taken but dy -5 is not.
                if (!WeMediaHomeView.this.isListAtTop()) {
                    boolean tooBig = WeMediaHomeView.this.contentContainer.getScrollY() >= WeMediaHomeView.this.scrollRange;
                    intercept = !tooBig && dy > 0;
                } else {
                    intercept = true;
                }
            }

            // Nothing is intercepted while isEnabled is false.
            return !isEnabled || !intercept ? false : true;
        }
    }
}
