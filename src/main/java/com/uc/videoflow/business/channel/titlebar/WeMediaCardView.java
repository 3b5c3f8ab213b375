/*
 * A window that shows a profile-style page: a title header, a chat list content view and an
 * optional preview panel, which it swaps in and out with a short slide-and-fade animation. Data
 * changes arrive through onChanged, which picks the branch by the notification's class and updates
 * the list page, the header or the content view's load state. User actions from the header, the
 * menus, the tip popup and child views become numbered EventMessages that carry itemId and go to
 * the injected dispatcher, except for the few ids that handleEvent consumes itself. Window
 * lifecycle events in onEvent set and clear the paused flag, which stops non-null data updates
 * while the window is in the background. isPanelHidden, previewView and switchPanel are shared
 * state between the overlay methods, and each of them must see the same values.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.base.system.StatusBarUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.ImeHelper;
import com.uc.framework.TransitionWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayout;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.OnTitleBarActionListener;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.common.MoreMenu;
import com.uc.videoflow.business.data.DataProvider;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;
import com.uc.videoflow.business.wemedia.SubscribeRequest;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;
import com.uc.videoflow.business.wemedia.model.ChatSection;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.wemedia.page.item.HeaderLoadingItem;
import com.uc.videoflow.business.wemedia.page.item.NoMoreItem;
import com.uc.videoflow.business.wemedia.chat.ChatPanel;
import com.uc.videoflow.business.wemedia2.LoadRequest;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia2.UserRequest;
import com.uc.videoflow.business.wemedia.page.view.BottomBar;
import com.uc.videoflow.business.overlay.WeMediaListView;
import com.uc.videoflow.business.overlay.ChatToolbar;
import com.uc.videoflow.business.overlay.LoadState;

import static com.uc.videoflow.business.wemedia.loader.state.RequestStatus.FAILED;
import static com.uc.videoflow.business.wemedia.loader.state.RequestStatus.LOADING;
import static com.uc.videoflow.business.wemedia.loader.state.RequestStatus.SUCCESS;
import com.uc.videoflow.business.wemedia.page.view.ShowTipTask;
import com.uc.videoflow.business.wemedia.page.view.SwitchPanel;
import com.uc.videoflow.business.wemedia.page.view.SwitchPanelAnimListener;
import com.uc.videoflow.business.wemedia.page.view.TabPager;
import com.uc.videoflow.business.wemedia.page.view.TipPopup;
import com.uc.videoflow.business.overlay.WeMediaChatListView;
import com.uc.videoflow.business.overlay.WeMediaTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the title bar, the more menu, the tip popup, the data provider and
 * child view events, so a single instance receives input from all of them.
 */
public final class WeMediaCardView extends DefaultWindow implements TransitionWindow, OnTitleBarActionListener, EventListener,
        MoreMenu.OnItemClickListener, TipPopup.OnItemClickListener, Listener {
    /**
     * Key of the shown page; onChanged drops notifications whose name differs from it, and most
     * outgoing messages carry it.
     */
    public String itemId;

    /**
     * Reads headerView, so it works only after createHeaderView has run.
     */
    @Override
    public final TextView getTitleView() {
        return this.headerView.titleView;
    }

    /**
     * Built in createHeaderView and added straight to rootLayout; the base class gets null as its
     * title bar.
     */
    public WeMediaTitleView headerView;

    /** Set while the window is taken off the stack to be pushed again on top. */
    public boolean reattaching;

    /** Where the window was opened from (list position), for the statistics. */
    int position = -1;
    /**
     * Built in createContentView; most methods use it without a null check, so the content view
     * must exist before they run.
     */
    public WeMediaChatListView contentView;
    /**
     * Not created here; handleEvent event 52 adds it to rootLayout, and removeOverlay detaches it
     * and sets it to null.
     */
    public ChatPanel previewView;

    /**
     * When true, events 7 and 6 skip the pause and resume messages; event 6 clears it afterwards.
     */
    public boolean isExiting = false;
    /**
     * Set on event 7 and cleared on event 6 when not exiting; while it is set, onChanged ignores
     * every notification except null.
     */
    private boolean paused;

    /**
     * Receives every event this window does not consume, plus the events it sends on its own.
     */
    private final EventListener dispatcher;
    /**
     * Read by index in the LoadRequest branch of onChanged to build list rows.
     */
    private final ItemSource listSource;
    /**
     * Holds the WemediaInfo used for the header, the more menu and recommend.
     */
    private final DataProvider dataSource;
    /**
     * Passed to contentView.updateItems when a UserRequest arrives.
     */
    private final ItemSource followSource;
    /**
     * Its data is read as an ArticleCounter; unreadCount above zero marks the page as followed.
     */
    private final DataProvider statusSource;
    /**
     * Sent along with event 27 when a child raises event 21.
     */
    public FollowStateEvent detailItem;
    private TipPopup mTipPopup;// Tip提示
    private SwitchPanel switchPanel;
    /**
     * Copy of the last clip bounds; onDraw clips to it while it is non-null.
     */
    private Rect clipRect;
    /**
     * removeOverlay and the event 7 teardown do anything only while this is false.
     */
    public boolean isPanelHidden = true;

    /**
     * Does nothing when the view has no ViewGroup parent; it is called before a view is re-added,
     * because a View with a parent cannot be added again.
     */
    public static void removeFromParent(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * setFollowed skips its work while contentView is null, so refreshFollowState here has an
     * effect only if the base constructor already built the content view. Registering for
     * LAYOUT_CHANGED is what makes onNotify receive layout changes.
     */
    public WeMediaCardView(Context context, WindowCallbacks callbacks, EventListener listener, DataProvider dataProvider,
            ItemSource stream, ItemSource follow, DataProvider followState, String itemId) {
        super(context, callbacks);
        this.itemId = itemId;
        this.listSource = stream;
        this.dataSource = dataProvider;
        this.followSource = follow;
        this.statusSource = followState;
        this.dispatcher = listener;
        isPanelHidden = true;
        refreshFollowState();
        EventDispatcher.getInstance().register(this, FrameworkConstants.LAYOUT_CHANGED);
    }

    /**
     * Acts only when the switch panel is idle and returns whether it did. showSwitchPanel(false)
     * must run before removeOverlay, because it reads previewView.toolbar and removeOverlay sets
     * previewView to null.
     */
    public final boolean dismissIfDone(boolean switchDone) {
        boolean dimissed = false;
        if (getSwitchPanel().isIdle()) {
            if (!switchDone) {
                showSwitchPanel(false);
            } else {
                contentView.setVisibility(VISIBLE);
            }
            removeOverlay();
            dimissed = true;
        }
        return dimissed;
    }

    /**
     * The guard makes repeated calls harmless: event 39 goes out once per shown overlay.
     */
    private void removeOverlay() {
        if (!isPanelHidden) {
            rootLayout.removeView(previewView);
            previewView = null;
            isPanelHidden = true;
            dispatcher.handleEvent(39, null, null);
        }
    }

    /**
     * Event 7 tears the overlay down and, unless the window is exiting, marks it paused. Event 6
     * resumes it. Events 1 and 2 report the item id, and event 5 hides the keyboard. The base
     * handler runs last in every case.
     */
    @Override
    public final void onEvent(byte event) {
        if (event == 7) {
            if (!isPanelHidden) {
                if (!getSwitchPanel().isIdle()) {
                    SwitchPanel panel = getSwitchPanel();
                    // The running animation is cancelled before the panel is detached, so it does
                    // not keep animating views that have left the layout.
                    if (panel.animator != null) {
                        panel.animator.cancel();
                    }
                    removeFromParent(getSwitchPanel());
                }
                removeOverlay();
            }
            dispatcher.handleEvent(37, null, null);
            if (!isExiting) {
                paused = true;
                // Messages come from a pool and are recycled right after the synchronous call, so
                // the dispatcher must not keep a reference to them.
                EventMessage m = EventMessage.obtain();
                m.put(EventKeys.KEY_ITEM_ID, itemId);
                dispatcher.handleEvent(49, m, null);
                m.recycle();
            }
        } else if (1 == event || 2 == event) {
            EventMessage m = EventMessage.obtain();
            m.put(EventKeys.KEY_ITEM_ID, itemId);
            dispatcher.handleEvent(35, m, null);
            m.recycle();
        } else if (6 == event) {
            if (!isExiting) {
                paused = false;
                EventMessage m = EventMessage.obtain();
                m.put(EventKeys.KEY_WINDOW, this);
                dispatcher.handleEvent(44, m, null);
                m.recycle();
            }
            // Cleared whether or not the window was exiting, so the flag covers one resume only.
            isExiting = false;
        } else if (5 == event) {
            ImeHelper.hideSoftInput(getContext(), this);
        }
        super.onEvent(event);
    }

    @Override
    public final void onNotify(DispatchEvent event) {
        super.onNotify(event);
        // The popup positions were computed from the previous layout, so both popups are dismissed
        // instead of left in place.
        if (event.id == FrameworkConstants.LAYOUT_CHANGED) {
            if (!isPanelHidden) {
                ImeHelper.hideSoftInput(getContext(), this);
                // Padding is reset only while the overlay is shown.
                setPadding(0, 0, 0, 0);
            }
            if (mTipPopup != null) {
                mTipPopup.dismiss();
            }
            if (moreMenu != null) {
                moreMenu.dismiss();
            }
        }
    }

    private TipPopup getTipPopup() {
        // Created on first use with this window as its click listener, then reused.
        if (mTipPopup == null) {
            mTipPopup = new TipPopup(getContext());
            mTipPopup.listener = this;
        }
        return mTipPopup;
    }

    @Override
    public final int getStatusBarColor() {
        // Blends the theme's fake status bar colour with the default background colour.
        return ThemeUtil.blendColors(
                ThemeManager.getInstance().currentTheme.getColor("custom_fake_statusbar_background_color"),
                ThemeManager.getInstance().currentTheme.getColor("default_background_color"));
    }

    private MoreMenu moreMenu;

    /**
     * Items are chosen only when the menu is first built; if no info is loaded then, the cached
     * menu is returned without items on every later call.
     */
    private MoreMenu getMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new MoreMenu(getContext());
            WemediaInfo wemedia = (WemediaInfo) dataSource.getData();
            if (wemedia == null) {
                return moreMenu;
            }
            // Empty recallInfo gives three entries with ids 1, 2 and 4; otherwise id 1 is left
            // out. These ids are the cases handled in onMenuItemClick.
            if (StringUtils.isEmpty(wemedia.recallInfo)) {
                moreMenu.setItems(new String[]{
                        ThemeUtil.getString(R.string.we_media_standard_menu_recommend),
                        ThemeUtil.getString(R.string.we_media_standard_menu_cancel_follow),
                        ThemeUtil.getString(R.string.we_media_standard_menu_info_more)},
                        new int[]{1, 2, 4}, this);
            } else {
                moreMenu.setItems(
                        new String[]{ThemeUtil.getString(R.string.we_media_standard_menu_cancel_follow),
                                ThemeUtil.getString(R.string.we_media_standard_menu_info_more)},
                        new int[]{2, 4}, this);
            }
        }

        return moreMenu;
    }

    @Override
    public final void onMenuItemClick(int id) {
        switch (id) {
            case 2: {
                EventMessage m = EventMessage.obtain();
                m.put(EventKeys.KEY_ITEM_ID, itemId);
                dispatcher.handleEvent(43, m, null);
                m.recycle();
            }
                break;
            case 4:
                // 详细资料…
                sendAction(9);
                break;
            case 1: {
                WemediaInfo info = (WemediaInfo) dataSource.getData();
                if (info == null) {
                    TipManager.getInstance().showToast("推荐失败", 0);
                } else {
                    EventMessage m = EventMessage.obtain();
                    m.put(EventKeys.KEY_WEMEDIA_INFO, info);
                    dispatcher.handleEvent(48, m, null);
                    m.recycle();
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAction(int whichButton) {
        switch (whichButton) {
            case 90001:
                ImeHelper.hideSoftInput(getContext(), this);
                windowCallbacks.exitWindow(true);
                break;
            case 90011: {
                // The menu sits just below the header. For example, a 48 px header plus a 24 px
                // translucent status bar gives a y offset of 72.
                int top = headerView.getHeight();
                if (SystemUtil.isStatusBarTranslucent()) {
                    top += StatusBarUtil.getStatusBarHeight(getContext());
                }
                int right = (int) ThemeUtil.getDimension(R.dimen.theme_online_preview_menu_right_margin);
                MoreMenu menu = getMoreMenu();
                menu.offset.x = right;
                menu.offset.y = top;
                getMoreMenu().show();
            }
                break;
            case 90021:
                sendAction(0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends event 23 with the item id and the action value stored under KEY_POSITION.
     */
    private void sendAction(int action) {
        EventMessage m = EventMessage.obtain();
        m.put(EventKeys.KEY_ITEM_ID, itemId);
        m.put(EventKeys.KEY_POSITION, action);
        dispatcher.handleEvent(23, m, null);
        m.recycle();
    }

    @Override
    public final void onItemClick(Object data) {
        ChatSection type = (ChatSection) data;
        openUrl(type.url);
    }

    @Override
    protected final TitleBarBase createHeaderView() {
        headerView = new WeMediaTitleView(getContext());
        headerView.setActionListener(this);
        rootLayout.addView(headerView, getTitleBarLayoutParams());
        return null;
    }

    @Override
    public final void onChanged(Item obj) {
        if (obj == null) {
            refreshFollowState();
            return;
        }

        if (paused) {
            return;
        }
        if (!StringUtils.equals(itemId, obj.name)) {
            return;
        }
        if (obj instanceof LoadRequest) {
            LoadRequest page = (LoadRequest) obj;
            // items stays null unless the request succeeded and a stream exists; updateWithState
            // still receives the page, so it can show the non-success state.
            List items = null;
            WeMediaChatListView contentView = this.contentView;
            ItemSource stream = listSource;
            contentView.syncState();
            if (contentView.chatList != null) {
                TabPager pager = contentView.chatList;
                // Only the page registered under the key "0" receives the stream rows.
                int pageIndex = pager.indexOf("0");
                WeMediaListView list = (WeMediaListView) pager.pages.get(pageIndex);
                if (null != list) {
                    if (stream != null && Item.Kind.SUCCESS == page.index) {
                        items = new ArrayList<>();
                        int count = stream.getCode();
                        // last records whether the previous adapter that produced rows had type
                        // -10000, and buildItems receives its negation. For types [-10000, 5, 5],
                        // the first goes through toItems, the second gets false and the third gets
                        // true.
                        boolean last = false;
                        List datas;
                        for (int i = 0; i < count; i++) {
                            ArticleDataItem adapter = (ArticleDataItem) stream.invoke(i);
                            if (adapter.type == -10000) {
                                datas = ListItemBuilder.toItems(adapter);
                            } else {
                                datas = ListItemBuilder.buildItems(adapter, !last);
                            }
                            if (datas != null && !datas.isEmpty()) {
                                items.addAll(datas);
                                // last changes only when rows were added, so adapters that produce
                                // no rows do not reset it.
                                last = adapter.type == -10000;
                            }
                        }
                        // pos 0 appends a HeaderLoadingItem and pos 1 a NoMoreItem; any other
                        // value adds no trailing row.
                        switch (page.pos) {
                            case 0:
                                items.add(new HeaderLoadingItem());
                                break;
                            case 1:
                                items.add(new NoMoreItem());
                                break;
                            default:
                                break;
                        }
                    }
                    list.updateWithState(items, page);
                }
            }
        } else if (obj instanceof UserRequest) {
            UserRequest request = (UserRequest) obj;
            contentView.updateItems(followSource, request);
        } else if (obj instanceof SimpleRequest) {
            SimpleRequest request = (SimpleRequest) obj;
            WemediaInfo model = (WemediaInfo) dataSource.getData();
            // The header is updated only on success with loaded info. The verified icon shows only
            // when the info is verified and the verification has not expired.
            if (request.index == Item.Kind.SUCCESS) {
                if (model != null) {
                    String nickName = model.nickname;
                    headerView.setTitle(nickName);
                    String avatar = model.avatarUrl;
                    headerView.loadAvatar(avatar);
                    if (model.isVerified() && !model.isVerifyExpired()) {
                        headerView.setVerifiedIconVisibility(View.VISIBLE);
                    } else {
                        headerView.setVerifiedIconVisibility(View.GONE);
                    }
                }

            }

            // The current view state, read after syncState, decides what the request outcome does.
            contentView.syncState();
            // CONTENT and ERROR react only to success (ERROR also hides the error view). LOADING
            // settles to error or data and hides the spinner. IDLE can also move into LOADING.
            switch (contentView.state) {
                case LoadState.STATE_CONTENT:
                    if (request.index == Item.Kind.SUCCESS) {
                        contentView.setData(model);
                    }
                    break;
                case LoadState.STATE_ERROR:
                    if (request.index == Item.Kind.SUCCESS) {
                        contentView.setData(model);
                        contentView.getErrorView().setVisibility(View.GONE);
                    }
                    break;
                case LoadState.STATE_LOADING:
                    switch (request.index) {
                        case FAILED:
                            contentView.showError();
                            contentView.hideLoading();
                            break;
                        case SUCCESS:
                            contentView.setData(model);
                            contentView.hideLoading();
                            break;
                        default:
                            break;
                    }
                    break;
                case LoadState.STATE_IDLE:
                    switch (request.index) {
                        case FAILED:
                            contentView.showError();
                            break;
                        case SUCCESS:
                            contentView.setData(model);
                            break;
                        case LOADING:
                            contentView.getLoadingView().setVisibility(View.VISIBLE);
                            contentView.getLoadingView().startLoading();
                            // The state is set by hand here, because only the loading view was
                            // started, not a full state change.
                            contentView.state = LoadState.STATE_LOADING;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else if (obj instanceof SubscribeRequest) {
            SubscribeRequest sub = (SubscribeRequest) obj;
            // Only a successful unsubscribe sends event 12 with this window; a successful
            // subscribe sends nothing.
            if (sub.index == Item.Kind.SUCCESS) {
                if (!sub.subscribe) {
                    // 取消关注
                    EventMessage m = EventMessage.obtain();
                    m.put(EventKeys.KEY_WINDOW, this);
                    dispatcher.handleEvent(12, m, null);
                    m.recycle();
                }
            }
        }
    }

    /**
     * 更新关注状态
     */
    private void refreshFollowState() {
        // For example, unreadCount 3 marks the page followed, while 0, a missing source or missing
        // data marks it not followed.
        if (statusSource == null || statusSource.getData() == null) {
            setFollowed(false);
        } else {
            int refer = ((ArticleCounter) statusSource.getData()).unreadCount;
            if (refer > 0) {
                setFollowed(true);
            } else {
                setFollowed(false);
            }
        }
    }

    @Override
    protected final View createContentView() {
        contentView = new WeMediaChatListView(getContext(), this);
        rootLayout.addView(contentView, createLayoutParams());
        return contentView;
    }

    @Override
    public final WindowLayout.WindowLayoutParams createLayoutParams() {
        // The same params are used for the content view, the preview view and the switch panel.
        WindowLayout.WindowLayoutParams params = new WindowLayout.WindowLayoutParams(-1);
        params.type = 1;
        return params;
    }

    @Override
    protected final ToolBar createTopBar() {
        return null;
    }

    @Override
    public final void release() {
        super.release();
        headerView.applyTheme();
        contentView.getBottomBar().applyTheme();
        if (contentView.errorPanel != null) {
            contentView.errorPanel.applyTheme();
        }
        if (contentView.chatList != null) {
            contentView.chatList.applyTheme();
        }
    }

    @Override
    public final boolean handleEvent(int id, EventMessage in, EventMessage out) {
        boolean consume = false;
        switch (id) {
            case 14:
                in.put(EventKeys.KEY_ITEM_ID, itemId);
                in.put(EventKeys.KEY_ACTION, 72);
                break;
            case 22:
                in.put(EventKeys.KEY_ITEM_ID, itemId);
                break;
            case 50:
                consume = true;
                break;
            case 20: {
                ChatSection type = (ChatSection) in.get(EventKeys.KEY_SECTION);
                Rect rect = (Rect) in.get(EventKeys.KEY_RECT);
                // A click without a section or rect is swallowed and not forwarded.
                if (type == null || rect == null) {
                    consume = true;
                    break;
                }
                if (type.hasChildren()) {
                    // The x position centres a 90 dp span over the clicked rect. For example, with
                    // left 100, width 300 and 90 dp equal to 180 px, (300 - 180) / 2 = 60, so the
                    // position is 160. The y offset is 5 dp.
                    int vertical = (int) DisplayUtil.dpToPx(getContext(), 5.0F);
                    int distance = (int) DisplayUtil.dpToPx(getContext(), 90.0F);
                    int x = rect.left;
                    int y = (rect.width() - distance) / 2;
                    int position = y + x;
                    getTipPopup().setPosition(position, vertical);

                    // The popup is reused, so its old entries are cleared before the children are
                    // added.
                    getTipPopup().reset();
                    List<ChatSection> list = type.children;
                    for (int i = 0; i < list.size(); ++i) {
                        ChatSection section = list.get(i);
                        // Each child is stamped with its parent's index and name and its own
                        // index, so every popup entry carries where it came from.
                        section.parentIndex = type.index;
                        section.parentName = type.name;
                        section.index = i;
                        getTipPopup().addItem(section.name, section);
                    }
                    TipPopup popup = getTipPopup();
                    // Showing the popup is posted through the scheduler, not done inline, and it
                    // happens after all the entries are added.
                    TaskScheduler.post(2, new ShowTipTask(popup));
                    consume = true;
                } else {
                    openUrl(type.url);
                    consume = true;
                }
            }
                break;
            case 21: {
                ImeHelper.hideSoftInput(getContext(), this);
                EventMessage m = EventMessage.obtain();
                m.put(EventKeys.KEY_ITEM_ID, itemId);
                m.put(EventKeys.KEY_FOLLOW_STATE, detailItem);
                dispatcher.handleEvent(27, m, null);
                m.recycle();
                consume = true;
            }
                break;
            case 52:
                // previewView must already be set when event 52 arrives; only the root layout adds
                // it.
                rootLayout.addView(previewView, createLayoutParams());
                consume = true;
                break;
            case 53:
                // Event 53 makes the content view visible again.
                contentView.setVisibility(VISIBLE);
                consume = true;
                break;
            case 57:
                consume = true;
                break;
            default:
                break;
        }
        return consume || dispatcher.handleEvent(id, in, out);
    }

    private void openUrl(String url) {
        // Sent straight to the dispatcher, not through handleEvent, so unlike a child's event 14
        // it carries no item id or action.
        EventMessage m = EventMessage.obtain();
        m.put(EventKeys.KEY_URL, url);
        dispatcher.handleEvent(14, m, null);
        m.recycle();
    }

    private void setFollowed(boolean followed) {
        // Stores the flag on the bottom bar and redraws its follow view only if that view exists.
        if (contentView != null) {
            BottomBar bar = contentView.getBottomBar();
            bar.followed = followed;
            if (bar.followView != null) {
                bar.followView.invalidate();
            }
        }
    }

    @Override
    public final void setClipBounds(Rect clipBound) {
        if (clipBound != null) {
            if (!clipBound.equals(clipRect)) {
                if (clipRect == null) {
                    invalidate();
                    clipRect = new Rect(clipBound);
                } else {
                    // The union of the old and new rects is redrawn. For example, old
                    // (0,0,100,100) and new (50,50,200,150) invalidate (0,0,200,150).
                    invalidate(Math.min(clipRect.left, clipBound.left), Math.min(clipRect.top, clipBound.top),
                            Math.max(clipRect.right, clipBound.right), Math.max(clipRect.bottom, clipBound.bottom));
                    clipRect.set(clipBound);
                }
            }
        } else {
            clipRect = null;
        }

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The clip is applied before the base drawing, so nothing outside the stored rect is
        // painted.
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        super.onDraw(canvas);
    }

    @Override
    public final View getTopView() {
        // Reads the avatar view from the header, so it works only after createHeaderView.
        return headerView.avatarView;
    }

    public final void showSwitchPanel(boolean show) {
        // The panel is detached and added again so that it ends up on top of rootLayout and is
        // never added twice.
        removeFromParent(getSwitchPanel());
        rootLayout.addView(getSwitchPanel(), createLayoutParams());
        SwitchPanel switchPanel = this.switchPanel;
        BottomBar bottomBar = contentView.getBottomBar();
        ChatToolbar toolbar = previewView.toolbar;
        TabPager chatList = contentView.chatList;
        FrameLayout contentLayout = previewView.contentLayout;
        // If any part to animate is missing, or a switch is already running, the switch finishes
        // at once with no animation.
        if (!(bottomBar != null && toolbar != null && chatList != null && contentLayout != null
                && switchPanel.isIdle())) {
            SwitchPanel.finishSwitch(switchPanel);
        } else {
            switchPanel.removeAllViews();
            switchPanel.animator = new AnimatorSet();
            // With show set, the chat bar slides down by slideDistance while the preview bar
            // slides up into place and the contents cross-fade; the other direction mirrors this.
            if (show) {
                switchPanel.attachChatViews(bottomBar, chatList);
                switchPanel.attachPreviewViews(toolbar, contentLayout);
                switchPanel.animator.playTogether(
                        ObjectAnimator.ofFloat(switchPanel.chatBar, "translationY", 0.0F, switchPanel.slideDistance),
                        ObjectAnimator.ofFloat(switchPanel.previewBar, "translationY", switchPanel.slideDistance, 0.0F),
                        ObjectAnimator.ofFloat(switchPanel.chatContent, "alpha", 1.0F, 0.0F),
                        ObjectAnimator.ofFloat(switchPanel.previewContent, "alpha", 0.0F, 1.0F));
            } else {
                switchPanel.attachPreviewViews(toolbar, contentLayout);
                switchPanel.attachChatViews(bottomBar, chatList);
                switchPanel.animator.playTogether(
                        ObjectAnimator.ofFloat(switchPanel.chatBar, "translationY", switchPanel.slideDistance, 0.0F),
                        ObjectAnimator.ofFloat(switchPanel.previewBar, "translationY", 0.0F, switchPanel.slideDistance),
                        ObjectAnimator.ofFloat(switchPanel.previewContent, "alpha", 1.0F, 0.0F),
                        ObjectAnimator.ofFloat(switchPanel.chatContent, "alpha", 0.0F, 1.0F));
            }
            switchPanel.animator.setDuration(200L);
            // The listener gets the direction, so it can finish the switch the same way it began.
            switchPanel.animator.addListener(new SwitchPanelAnimListener(switchPanel, show));
            switchPanel.animator.start();
        }
    }

    public final void setPosition(int from) {
        // Stores the position that was passed in, which defaults to -1.
        this.position = from;
    }

    public final SwitchPanel getSwitchPanel() {
        // Created on first use with this window and reused afterwards, so all the overlay methods
        // share one panel and one animator.
        if (switchPanel == null) {
            switchPanel = new SwitchPanel(getContext(), this);
        }
        return switchPanel;
    }
}
