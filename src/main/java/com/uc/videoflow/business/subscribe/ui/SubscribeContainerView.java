/*
 * Hosts the subscription screen as a window with a fixed title bar, a shadow under it and a
 * content frame whose children depend on viewMode. switchMode swaps that content between the
 * subscriber feed, the subscription list and the settings view, and clearViews drops the views of
 * the modes not chosen. onChanged and onWindowStateChange choose the mode from data-change notices
 * and window states. They use pendingRefresh to defer rebuilding the subscriber feed until state
 * 1001 arrives. Touches, back presses and the empty hint report to the page callback given at
 * construction.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.uc.base.system.ColorUtil;
import com.uc.base.system.StatusBarUtil;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.temp.ListViewUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkEvents;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.channel.titlebar.ListItemBuilder;
import com.uc.videoflow.business.wemedia.card.model.CardItem;
import com.uc.videoflow.business.wemedia.card.model.DividerCard;
import com.uc.videoflow.business.wemedia.card.model.FooterCard;
import com.uc.videoflow.business.wemedia.card.model.HeaderCard;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;
import com.uc.videoflow.business.subscribe.res.SubscribeResTools;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeItem;
import com.uc.videoflow.business.subscribe.ui.subscription.view.SubscriptionListView;
import com.uc.videoflow.business.wemedia.SubscribeRequest;
import com.uc.videoflow.channel.widget.base.EdgeGradientView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号管理的根ViewContainer
 */
public final class SubscribeContainerView extends AbstractWindow implements Listener {

    /**
     * 订阅列表视图
     */
    public SubscribeListView subscriberView;

    /**
     * 空文本显示视图
     */
    public EmptyHintView emptyHintView;

    /**
     * Set only while in MODE_SETTINGS; clearViews nulls it when another mode is chosen.
     */
    private WemediaEducateView settingsView;

    /**
     * 订阅列表
     */
    private SubscriptionListView subscriptionListView;

    public ResSubscribeTitleBar titleBarView;
    /**
     * Holds the views of the current mode only, and sits below the title bar by a top margin of
     * the title bar height.
     */
    private FrameLayout contentContainer;

    /**
     * Source of ArticleCounter entries for updateSubscriberList and hasOnlyDefaultEntry, which
     * treat getCode() as its count and invoke(i) as the entry at i.
     */
    ItemSource dataSource;
    /**
     * Feeds the subscription list; a new adapter is created each time MODE_SUBSCRIPTIONS is
     * entered.
     */
    private ItemSource channelDataSource;

    /**
     * Receives touch-down, empty-hint and back events, and is handed to every child view created
     * here.
     */
    EventListener pageCallback;

    /**
     * 是否需要刷新当前显示内容
     */
    private boolean pendingRefresh;

    /**
     * 是否需要滑动到列表顶部
     */
    private boolean pendingScrollTop;

    /**
     * Created only when the status bar is transparent; dispatchDraw uses it to fill the padded
     * status-bar strip.
     */
    private Paint gradientPaint;

	private EdgeGradientView edgeGradientView;

	/**
	 * Holds one of the ViewMode values and starts at MODE_DEFAULT, for which clearViews and
	 * onThemeChanged find no content views.
	 */
	public int viewMode;

    static final class ViewMode {
		public static final int MODE_DEFAULT = 1;
		public static final int MODE_SUBSCRIBERS = 2;
		public static final int MODE_SUBSCRIPTIONS = 3;
		public static final int MODE_SETTINGS = 4;
	}

    /**
     * Builds the fixed chrome in this order: title bar, content frame, then the edge gradient. The
     * gradient is added last, so it draws over the top of the content just below the title bar.
     */
    public SubscribeContainerView(Context context, EventListener callback) {
        super(context, callback);
        this.pageCallback = callback;
        this.viewMode = ViewMode.MODE_DEFAULT;

        titleBarView = new ResSubscribeTitleBar(getContext(), callback);
        FrameLayout.LayoutParams titleBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) ThemeManager.getInstance().theme.getDimension(R.dimen.titlebar_height));
        this.addView(titleBarView, titleBarParams);

        // A touch that no child consumes reaches this listener, which sends event 9 on the down
        // action.
        this.setOnTouchListener(new DownTouchListener(this));

        contentContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams contentContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentContainerParams.topMargin = (int) ThemeManager.getInstance().theme.getDimension(R.dimen.titlebar_height);
        this.addView(contentContainer, contentContainerParams);

        // With a transparent status bar, the top padding moves all children below the status bar
        // and leaves a strip that dispatchDraw paints.
        if (SystemHelper.isTransparentStatusBar()) {
	        setPadding(0, StatusBarUtil.getStatusBarHeight(this.getContext()), 0, 0);
	        gradientPaint = new Paint();
	    }

        edgeGradientView = new EdgeGradientView(getContext(), EdgeGradientView.Style.STYLE_NORMAL);
        // Black at alpha 25 of 255, about 10% opacity, for the shadow under the title bar.
        int color = Color.argb(25, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
        EdgeGradientView gradientView = this.edgeGradientView;
        gradientView.paint.setColor(color);
        // Styles other than normal and secondary fade with applyAlpha(color, 3), while normal and
        // secondary use 80.
        if (gradientView.style != EdgeGradientView.Style.STYLE_NORMAL && gradientView.style != EdgeGradientView.Style.STYLE_SECONDARY) {
            gradientView.fadeColor = ColorUtil.applyAlpha(color, 3);
        } else {
            gradientView.fadeColor = ColorUtil.applyAlpha(color, 80);
        }
        gradientView.invalidate();
        int edgeSize = (int) ThemeUtil.getDimension(R.dimen.infoflow_titlebar_edge_gradient_10);
        gradientView.edgeMode = 1;
        gradientView.edgeSize = edgeSize;
        gradientView.invalidate();
        FrameLayout.LayoutParams gradientParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gradientParams.topMargin = (int) ThemeUtil.getDimension(R.dimen.titlebar_height);
        this.addView(edgeGradientView, gradientParams);

        // Applies theme colours once at the end of construction. viewMode is still MODE_DEFAULT
        // here, so only the title bar is styled.
        onThemeChanged();
    }

	/**
	 * Rebuilds the content views only when the mode actually changes, while refresh decides
	 * whether data is reloaded even if the mode stays. MODE_SETTINGS ignores refresh, and
	 * MODE_DEFAULT or unknown values do nothing. Example: two calls with MODE_SUBSCRIBERS and true
	 * create the list once but rebuild its items twice.
	 */
	private void switchMode(int mode, boolean refresh) {
		switch (mode) {
			case ViewMode.MODE_SUBSCRIBERS:
                if (viewMode != ViewMode.MODE_SUBSCRIBERS) {
                    // viewMode must be set before clearViews, which switches on the new mode to
                    // decide which other views to drop.
                    viewMode = mode;
                    clearViews();
                    titleBarView.setAddButtonVisible(true);
                    
                    subscriberView = new SubscribeListView(getContext(), pageCallback);
                    contentContainer.addView(subscriberView);

                    emptyHintView = new EmptyHintView(getContext(), pageCallback);
                    emptyHintView.setPadding(0, 0, 0, 0);
                    FrameLayout.LayoutParams emptyHintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    contentContainer.addView(emptyHintView, emptyHintParams);

                    // In the subscriber feed this window stops listening to the player config;
                    // entering the subscriptions mode adds it back.
                    ServiceLocator.Holder.getInstance().getPlayerConfig().removeListener(this);
                }

                if (refresh) {
                    updateSubscriberList();
                }
				break;
			case ViewMode.MODE_SUBSCRIPTIONS:
                if (viewMode != ViewMode.MODE_SUBSCRIPTIONS) {
                    viewMode = mode;
                    clearViews();
                    titleBarView.setAddButtonVisible(true);
                    
                    subscriptionListView = new SubscriptionListView(getContext(), pageCallback);
                    contentContainer.addView(subscriptionListView);

                    // Besides the fresh adapter, this window registers with the net service, so
                    // subscribe toggles reach onChanged.
                    channelDataSource = new SubscribeListAdapter(ServiceLocator.Holder.getInstance().getNetService());
                    ServiceLocator.Holder.getInstance().getNetService().addListener(this);

                    ServiceLocator.Holder.getInstance().getPlayerConfig().addListener(this);

                    SubscriptionManager manager = ServiceLocator.Holder.getInstance().getNetService();
                    // Starts an async load of all stored rows; its result goes to
                    // SubscribeDataCallback, not to this method.
                    manager.dataManager.queryAllAsync(new SubscribeDataCallback(manager));
                }
                
                if (refresh) {
                    // Builds feed items from the adapter created on entry to this mode, then
                    // replaces the list contents and redraws.
                    List subscriptionList = ListItemBuilder.buildFeedItems(channelDataSource);
                    if (subscriptionListView != null) {
                        SubscriptionListView listView = this.subscriptionListView;
                        if (subscriptionList.size() >= 0) {
                            listView.items = subscriptionList;
                            listView.notifyDataChanged();
                        }
                    }
                }
				break;
			// The settings view takes no data, so refresh has no effect in this branch.
			case ViewMode.MODE_SETTINGS:
                if (viewMode != ViewMode.MODE_SETTINGS) {
                    viewMode = mode;
                    clearViews();
                    titleBarView.setAddButtonVisible(false);
                    
                    settingsView = new WemediaEducateView(getContext(), pageCallback);
                    contentContainer.addView(settingsView);
                }
				break;
		}
	}

	/**
	 * Empties the content frame and nulls the fields of every mode except the current one, so
	 * stale views are not used later; callers set viewMode to the new mode first. MODE_DEFAULT
	 * matches no case, so nothing is removed.
	 */
	private void clearViews() {
		switch (viewMode) {
			case ViewMode.MODE_SUBSCRIBERS:
                contentContainer.removeAllViews();
                settingsView = null;
                subscriptionListView = null;
				break;
			case ViewMode.MODE_SUBSCRIPTIONS:
                contentContainer.removeAllViews();
                subscriberView = null;
                emptyHintView = null;
                settingsView = null;
				break;
			case ViewMode.MODE_SETTINGS:
                contentContainer.removeAllViews();
                subscriberView = null;
                emptyHintView = null;
                subscriptionListView = null;
				break;
		}
	}

    /**
     * Rebuilds the feed as a flat card list: a header, then for each non-null entry its card and a
     * divider, plus its article cards and a footer only when it has any. Example: two entries, the
     * first with three article cards and the second with none, give header, card, divider, three
     * articles, footer, card, divider, nine items. With no source or a zero count only the header
     * remains.
     */
    private void updateSubscriberList() {
        ItemSource ds = this.dataSource;
        List items = new ArrayList();
        items.add(new HeaderCard());
        if (ds != null && ds.getCode() > 0) {
            for (int i = 0; i < ds.getCode(); ++i) {
                ArticleCounter subscribeArticle = (ArticleCounter) ds.invoke(i);
                // Null entries get neither a card nor a divider.
                if (subscribeArticle == null) {
                    continue;
                }

                items.add(new WemediaItem(subscribeArticle));
                items.add(new DividerCard());

                ArticleDataItem networkManager = subscribeArticle.articleData;
                if (networkManager != null && networkManager.items != null && networkManager.items.size() > 0) {
                    List itemHolders = ListItemBuilder.buildItems(networkManager, false);
                    if (itemHolders != null && !itemHolders.isEmpty()) {
                        items.addAll(itemHolders);
                        items.add(new FooterCard());
                    }
                }
            }
        }

        // The list is shown only when subscriberView exists, which is in MODE_SUBSCRIBERS;
        // otherwise the built list is discarded.
        if (subscriberView != null) {
            SubscribeListView view = this.subscriberView;
            if (items.size() >= 0) {
                view.items = items;
                ListAdapter adapter = view.listView.getAdapter();
                // Only a BaseAdapter is told to redraw; other adapter types are not notified.
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * True only when the source holds exactly one entry and that entry's id equals the fixed id it
     * is compared with. Callers use it to prefer the subscription list over the subscriber feed.
     */
    private boolean hasOnlyDefaultEntry() {
    	if (dataSource.getCode() == 1) {
    		ServiceLocator.Holder.getInstance().getUserInfo();
    		ArticleCounter article = (ArticleCounter) dataSource.invoke(0);
    		if (article != null && ("".equals(article.id) || "".equals(article.id)))
    			return true;
    	}
    	return false;
    }

    /**
     * Branches in order. A SubscribeRequest updates the subscription list in place, a
     * SubscribeDataRequest opens settings, and a lone default entry opens the subscription list.
     * The final else shows the subscriber feed, refreshed when a refresh was pending or when the
     * subscription list is not on screen. With the subscription list showing and nothing pending,
     * other changes leave it as it is.
     */
    @Override
    public void onChanged(Item data) {
    	if (data instanceof SubscribeRequest) {
			if (viewMode == ViewMode.MODE_SUBSCRIPTIONS) {
				if (subscriptionListView != null) {
					SubscriptionListView listView = this.subscriptionListView;
					String dataId = data.name;
					boolean subscribe = ((SubscribeRequest) data).subscribe;
					if (listView.items != null && listView.items.size() > 0) {
						// Only the first card with the matching account id is updated, and the
						// list is redrawn even if none matched.
						for (int i = 0; i < listView.items.size(); i++) {
							CardItem card = (CardItem) listView.items.get(i);
							if (card instanceof SubscribeItem
									&& ((SubscribeItem) card).account.id.equals(dataId)) {
								((SubscribeItem) card).subscribed = subscribe;
								break;
							}
						}
						listView.notifyDataChanged();
					}
				}
			}
    	}
    	else if (data instanceof SubscribeDataRequest) {
			switchMode(ViewMode.MODE_SETTINGS, true);
    	}
    	else if (hasOnlyDefaultEntry()) {
			switchMode(ViewMode.MODE_SUBSCRIPTIONS, true);
    	}
    	else if (1002 == viewMode) {
    		switchMode(ViewMode.MODE_SUBSCRIBERS, false);
    		pendingRefresh = true;
    	}
    	else {
    		if (pendingRefresh) {
    			// The flag is cleared before switching, so the deferred refresh runs once.
    			pendingRefresh = false;
    			switchMode(ViewMode.MODE_SUBSCRIBERS, true);
    		}
    		else if (viewMode != ViewMode.MODE_SUBSCRIPTIONS) {
    			switchMode(ViewMode.MODE_SUBSCRIBERS, true);
    		}
    	}
    }

    public static void onEnterPage() {
    }

    public static void onLeavePage() {
    }

    /**
     * Restyles the title bar and only the content of the current mode. The list views get the
     * theme background, scrollbar thumb and selector, and the settings view reloads its images.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        titleBarView.refreshTheme();
        switch (viewMode) {
        	case ViewMode.MODE_SUBSCRIBERS:
		        if (subscriberView != null) {
		        	SubscribeListView view = this.subscriberView;
		        	view.listView.setBackgroundColor(ThemeManager.getInstance().theme
		        			.getColor("default_background_color"));
		        	ListViewUtil.setScrollbarThumb(view.listView, ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
		        	view.listView.setSelector(SubscribeResTools.getListSelector());
		        }
				break;
	        case ViewMode.MODE_SUBSCRIPTIONS:
		        if (subscriptionListView != null) {
		        	SubscriptionListView listView = this.subscriptionListView;
		        	listView.listView.setBackgroundColor(ThemeManager.getInstance().theme
		        			.getColor("default_background_color"));
		        	ListViewUtil.setScrollbarThumb(listView.listView, ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
		        	listView.listView.setSelector(SubscribeResTools.getListSelector());
		        }
				break;
	        case ViewMode.MODE_SETTINGS:
		    	if (settingsView != null) {
		    		settingsView.refreshImages();
		    	}
				break;
        }
        invalidate();
    }

    /**
     * Draws after the children so the status-bar strip left by the padding gets the theme
     * background. The colour is read on each draw, so theme changes apply.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (SystemHelper.isTransparentStatusBar() && gradientPaint != null) {
	        ThemeManager rt = ThemeManager.getInstance();
	        gradientPaint.setColor(rt.theme.getColor("default_background_color"));
	        canvas.drawRect(0, 0, this.getWidth(), StatusBarUtil.getStatusBarHeight(this.getContext()), gradientPaint);
    	}
    }

    /**
     * Runs deferred work by window state. 1001 applies a pending refresh and a pending scroll to
     * top. 1002 hides a visible empty hint and, unless only the default entry exists, switches to
     * the feed without refresh and marks a refresh pending. 4 marks a refresh pending, and 1 or 2
     * cancel it.
     */
    @Override
    public void onWindowStateChange(int windowState) {
        super.onWindowStateChange(windowState);

        if (windowState == 1001) {
            if (pendingRefresh) {
                pendingRefresh = false;
                // Rebuilds only the feed items and switches no mode, so nothing shows unless
                // subscriberView exists.
                updateSubscriberList();
            }

            // A stored flag forces one scroll to top; it is reset at once, so it fires a single
            // time.
            if (PrefsStore.getBoolean("", false)) {
            	pendingScrollTop = true;
            	// 重置标志位
            	PrefsStore.setBoolean("", false);
                EventDispatcher.getInstance().sendEvent(DispatchEvent.obtain(FrameworkEvents.FRAMEWORK_EVENT_DISMISS_NOTIFICATION_PANEL));
            }

            // The request is consumed even when no subscriber view exists, so it is then dropped.
            if (pendingScrollTop) {
                if (subscriberView != null) {
                    subscriberView.setSelection(0);
                }
                pendingScrollTop = false;
            }
            PrefsStore.setBoolean("", true);
        } 
        else if (windowState == 1002) {
        	if (emptyHintView != null && emptyHintView.getVisibility() == View.VISIBLE) {
        		// Marks a scroll to top for the next 1001 state, since the feed replaces the hint.
        		pendingScrollTop = true;

            	emptyHintView.hide();

                pageCallback.onEvent(54, null, null);
        	}
        	if (!hasOnlyDefaultEntry()) {
				switchMode(ViewMode.MODE_SUBSCRIBERS, false);
				pendingRefresh = true;
        	}
        }
        else if (windowState == 4) {
            pendingRefresh = true;
        }
        else if (windowState == 2 || windowState == 1) {
            pendingRefresh = false;
        }
    }

    /**
     * Scrolls the list of the current mode back to the top and returns true in every mode.
     */
    public boolean handleBack() {
    	if (viewMode == ViewMode.MODE_SUBSCRIPTIONS) {
            if (subscriptionListView != null) {
                SubscriptionListView listView = this.subscriptionListView;
                // Jumps to row 10 first, so the smooth scroll covers at most 10 rows; e.g. from
                // row 40 it jumps to 10 and then glides to 0.
                if (listView.listView.getFirstVisiblePosition() > 10) {
                    listView.listView.setSelection(10);
                }
                listView.listView.smoothScrollToPosition(0);
            }
        }
    	else if (viewMode == ViewMode.MODE_SUBSCRIBERS) {
            if (subscriberView != null) {
                subscriberView.scrollToTop();

                // Event 54 is sent only when the subscriber view exists.
                pageCallback.onEvent(54, null, null);
            }
        }
    	
    	return true;
    }
}
