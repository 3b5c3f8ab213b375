/*
 * Controller for the main video window. It builds a FadeMainFrame with a three-tab bottom bar
 * (indices 0 to 2), pushes it once on SHOW_MAIN_WINDOW, and swaps content views when tabs change.
 * Content views are fetched lazily through synchronous messages and cached by tab index. A back
 * press exits through one of three paths: an offline-download confirm dialog, a traffic dialog
 * whose text follows TRAFFIC_UPDATED events, or a press-twice-to-exit tip. It also animates tab
 * red dots and a guide overlay, and reserves bottom bar tip slots.
 */
package com.uc.videoflow.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemTime;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.TabContentView;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.ui.fade.easing.EaseOutQuint;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.InfoFlowBootstrap;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.business.guide.tab.GuideBackgroundUpdater;
import com.uc.videoflow.business.guide.tab.GuideView;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.traffic.TrafficMonitor;
import com.uc.videoflow.business.traffic.TrafficUtils;
import com.uc.videoflow.channel.shape.TimeFormat;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.main.bottombar.BottomBar;
import com.uc.videoflow.main.bottombar.BottomBarItem;
import com.uc.videoflow.main.bottombar.ItemConfig;
import com.uc.videoflow.main.bottombar.TipHideListener;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoMainWindow extends AbstractController implements WindowCallbacks, EventListener, BottomBar.OnTabChangeListener {

    /**
     * Maps a tab index, including -1 for no tab, to its content view; entries are filled on the
     * first switch to that index and may hold null.
     */
    private SparseArray tabWindows = new SparseArray();
    private MainFrame mainFrame;
    private BottomBar bottomTabBar;
    private final ControllerEnvironment windowContext;
    /**
     * Guards SHOW_MAIN_WINDOW so the frame is pushed only once.
     */
    private boolean initialized = false;
    /**
     * Wall-clock time of the last back press that showed the exit tip; starting at 0 makes the
     * first such press always show the tip.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only while the traffic exit dialog is up; its click listener clears it, and
     * TRAFFIC_UPDATED refreshes its text while it is set.
     */
    VideoDialog exitDialog;
    private GuideView guideView;

    public VideoMainWindow(ControllerEnvironment environment) {
        super(environment);
        this.windowContext = environment;
        this.mainFrame = new FadeMainFrame(this.windowContext.mContext, this);
        // Each ItemConfig's first argument is the tab index that selectTab and onTabChanged use,
        // so this order must match the SELECT_* handlers and the lookups in onTabChanged.
        List list = new ArrayList(3);
        list.add(new ItemConfig(0, ThemeUtil.getStringById(R.string.bottomtab_video), "icon_home.png", "icon_home_2.png"));
        list.add(new ItemConfig(1, ThemeUtil.getStringById(R.string.bottomtab_discovery), "icon_discovery.png", "icon_discovery_2.png"));
        list.add(new ItemConfig(2, ThemeUtil.getStringById(R.string.bottomtab_usercenter), "icon_me.png", "icon_me_2.png"));
        this.bottomTabBar = new BottomBar(this.mContext, list, this);
        this.bottomTabBar.setLayoutParams(MainFrame.createBottomBarLayoutParams());
        this.bottomTabBar.setId(R.id.channelbottomview);
        // The bar goes into the frame's bar layer, so MainFrame offers it key events before the
        // content layer.
        this.mainFrame.barLayer.addView(this.bottomTabBar);
        this.mainFrame.bottomBar = this.bottomTabBar;
        // Starts the clock that handleBackKey reads through TimeFormat.elapsedSinceMark when
        // deciding on the traffic prompt.
        TimeFormat.markStartTime();
    }

    @Override
    protected final boolean isBackBlocked() {
        return super.isBackBlocked();
    }

    @Override
    public final boolean handleBackKey(AbstractWindow window, int keyCode, KeyEvent event) {
        boolean handled;
        // Only the release of the back key is handled. It is reported as handled even when back is
        // blocked and nothing happens; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handled = true;
            if (DisplayUtil.backKeyEnabled && !super.isBackBlocked()) {
                // An offline cache download in progress takes priority: leaving must then be
                // confirmed through ExitConfirmClickListener.
                Object value = messageDispatcher.sendMessageSync(MessageIds.IS_OFFLINE_CACHE_DOWNLOADING);
                if (value instanceof Boolean && ((Boolean) value).booleanValue()) {
                    VideoDialog dialog = new VideoDialog(this.mContext);
                    dialog.addButtonRow(this.mContext.getString(R.string.exit_confirm), this.mContext.getString(R.string.continue_downloading));
                    dialog.setContent(ThemeUtil.getStringById(R.string.video_offline_cache_downloading_exit_tips));
                    dialog.clickListener = new ExitConfirmClickListener(this);
                    dialog.show();
                } else if (ContextHolder.mContext instanceof Activity) {
                    // The remaining paths need an Activity context to finish; traffic is recorded
                    // before the mobile and wifi byte counters are read and converted to MB.
                    TrafficMonitor.getInstance().recordTraffic(false);
                    Activity activity = (Activity) ContextHolder.mContext;
                    long currentTimeMillis = System.currentTimeMillis();
                    int bytesToMb = TrafficUtils.bytesToMb(TrafficMonitor.getInstance().mobileBytes);
                    int bytesToMb2 = TrafficUtils.bytesToMb(TrafficMonitor.getInstance().wifiBytes);
                    // When the free-flow prompt applies, the dialog shows the sum of mobile and
                    // wifi MB. For example, 30 MB mobile and 12 MB wifi give 42, which also goes
                    // to the click listener and the popup stat.
                    if (FreeFlowHelper.shouldShowPrompt(activity, bytesToMb, bytesToMb2, TimeFormat.elapsedSinceMark())) {
                        bytesToMb += bytesToMb2;
                        String exitTipsText = getExitTipsText(bytesToMb);
                        this.exitDialog = new VideoDialog(this.mContext);
                        this.exitDialog.addButtonRow(this.mContext.getString(R.string.exit_app), this.mContext.getString(R.string.free_traffic));
                        this.exitDialog.setContent(exitTipsText);
                        this.exitDialog.clickListener = new ExitTrafficClickListener(this, activity, bytesToMb);
                        this.exitDialog.show();
                        FlowPackageStat.reportFlowPopupCount(bytesToMb);
                        FlowPackageStat.reportQuitAction("1");
                        FreeFlowHelper.recordPromptShown();
                    } else if (currentTimeMillis - this.lastBackPressTime > 2000) {
                        TipManager.getInstance().show(ThemeUtil.getStringById(R.string.more_click_back), 0);
                        this.lastBackPressTime = currentTimeMillis;
                    } else {
                        activity.finish();
                    }
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    private String getExitTipsText(int mb) {
        // A total of zero or less falls back to the second text, which is returned without
        // formatting.
        if (mb > 0) {
            return String.format(this.mContext.getString(R.string.traffic_exit_tips), new Object[]{Integer.valueOf(mb)});
        }
        return this.mContext.getString(R.string.traffic_exit_tips2);
    }

    @Override
    public final Object queryMessage(Message msg) {
        if (MessageIds.GET_CURRENT_TAB_INDEX == msg.what) {
            // Answers -1 when no bottom bar exists, the same value used elsewhere for no selected
            // tab.
            return this.bottomTabBar != null ? Integer.valueOf(this.bottomTabBar.currentIndex) : Integer.valueOf(-1);
        } else {
            return super.queryMessage(msg);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MessageIds.SHOW_MAIN_WINDOW == msg.what) {
            if (!this.initialized) {
                // The optional listener in msg.obj is paused before the first tab selection and
                // resumed after it, so it brackets the initial home tab selection.
                windowManager.pushWindow(this.mainFrame);
                this.initialized = true;
                if (msg.obj instanceof InfoFlowBootstrap.WindowLifecycleListener) {
                    ((InfoFlowBootstrap.WindowLifecycleListener) msg.obj).onWindowPause();
                }
                if (this.bottomTabBar != null) {
                    this.bottomTabBar.selectTab(0, true);
                }
                if (msg.obj instanceof InfoFlowBootstrap.WindowLifecycleListener) {
                    ((InfoFlowBootstrap.WindowLifecycleListener) msg.obj).onWindowResume();
                }
            }
        } else if (msg.what == MessageIds.OPEN_FROM_MAIN_WINDOW) {
            if (msg.obj != null) {
                if (this.bottomTabBar != null) {
                    // Deselects every tab with -1, then forwards the same object in a new
                    // OPEN_WINDOW message.
                    this.bottomTabBar.selectTab(-1, false);
                }
                Message obtain = Message.obtain();
                obtain.what = MessageIds.OPEN_WINDOW;
                obtain.obj = msg.obj;
                messageDispatcher.sendMessage(obtain, 0);
            }
        } else if (msg.what == MessageIds.UPDATE_BOTTOM_BAR_TIP) {
            if (this.bottomTabBar != null) {
                // positive once more than a day has passed since the stored time
                long elapsed = System.currentTimeMillis() - (PrefsStore.getLong("D63203E02C9DCF59600B2F18ACA57E5C", 0) + 86400000);
                // Slot three is reserved only while the stored flag is false and more than a day
                // has passed; in every other case slot two is reserved.
                if (!PrefsStore.getBoolean("DC9751FEA112240C335DDA832F81CAEB", false) && elapsed > 0) {
                    BottomBar.reserveSlotThree();
                } else {
                    BottomBar.reserveSlotTwo();
                }
            }
        } else if (msg.what == MessageIds.CLEAR_BOTTOM_BAR_TIP) {
            if (this.bottomTabBar != null) {
                BottomBar.reserveSlotOne();
            }
        } else if (msg.what == MessageIds.SET_TAB_RED_DOT) {
            if (this.bottomTabBar != null) {
                BottomBar bottomBar = this.bottomTabBar;
                // arg1 carries the tab index and obj must be a Boolean giving visibility;
                // out-of-range indexes and children that are not BottomBarItem are ignored.
                int index = msg.arg1;
                boolean visible = ((Boolean) msg.obj).booleanValue();
                if (bottomBar.getChildCount() > index && index >= 0 && bottomBar.getChildAt(index) instanceof BottomBarItem) {
                    BottomBarItem item = (BottomBarItem) bottomBar.getChildAt(index);
                    if (visible) {
                        // 0 is View.VISIBLE, so the grow animation runs only when the dot was not
                        // visible, and repeated show requests do not replay it.
                        if (item.tipView.getVisibility() != 0) {
                            item.tipView.setVisibility(0);
                            // Pivot type 1 with 0.5 scales around the view's own centre, growing
                            // it from 0 to full size in 100 ms.
                            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                            animation.setDuration(100);
                            animation.setInterpolator(new AccelerateInterpolator());
                            animation.setFillAfter(true);
                            item.tipView.startAnimation(animation);
                        }
                    } else {
                        // Hiding runs the shrink every time, even for a dot that is already
                        // hidden, and fill-after keeps the zero scale once the animation stops.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
                        animation.setAnimationListener(new TipHideListener(item));
                        animation.setDuration(100);
                        animation.setInterpolator(new AccelerateInterpolator());
                        animation.setFillAfter(true);
                        item.tipView.startAnimation(animation);
                    }
                }
            }
        } else if (msg.what == MessageIds.REFRESH_CHANNEL) {
            ((ChannelView) messageDispatcher.sendMessageSync(MessageIds.GET_HOME_CHANNEL_WIDGET)).refreshCurrentTab();
        } else if (msg.what == MessageIds.SELECT_NO_TAB) {
            // Clearing the tab selection goes with full screen, while each tab selection below
            // leaves full screen; indices 0, 1 and 2 follow the ItemConfig order.
            windowManager.setFullScreen(true);
            if (this.bottomTabBar != null) {
                this.bottomTabBar.selectTab(-1, false);
            }
        } else if (msg.what == MessageIds.SELECT_HOME_TAB) {
            windowManager.setFullScreen(false);
            if (this.bottomTabBar != null) {
                this.bottomTabBar.selectTab(0, false);
            }
        } else if (msg.what == MessageIds.SELECT_USER_CENTER_TAB) {
            windowManager.setFullScreen(false);
            if (this.bottomTabBar != null) {
                this.bottomTabBar.selectTab(2, false);
            }
        } else if (msg.what == MessageIds.SELECT_DISCOVERY_TAB) {
            windowManager.setFullScreen(false);
            if (this.bottomTabBar != null) {
                this.bottomTabBar.selectTab(1, false);
            }
        } else if (msg.what == MessageIds.SET_BADGE_TEXT && this.bottomTabBar != null) {
            // obj must be a String; the message is ignored when there is no bottom bar.
            this.bottomTabBar.setBadgeText((String) msg.obj);
        }
    }

    @Override
    public final void onNotification(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.THEME_CHANGED) {
            // Layout is refreshed before the frame re-applies themed resources.
            this.mainFrame.updateLayout();
            this.mainFrame.onThemeChange();
        } else if (dispatchEvent.id == FrameworkConstants.STATE_CHANGED) {
            if (dispatchEvent.payload instanceof Integer) {
                ((Integer) dispatchEvent.payload).intValue();
            }
        } else if (dispatchEvent.id == FrameworkConstants.TRAFFIC_UPDATED && (dispatchEvent.payload instanceof Bundle)) {
            // Rewrites the open traffic dialog with the new mobile plus wifi total, using the same
            // text rule as handleBackKey.
            int bytesToMb = TrafficUtils.bytesToMb(TrafficMonitor.getInstance().mobileBytes);
            int bytesToMb2 = TrafficUtils.bytesToMb(TrafficMonitor.getInstance().wifiBytes);
            if (this.exitDialog != null) {
                this.exitDialog.setContent(getExitTipsText(bytesToMb + bytesToMb2));
            }
        }
    }

    @Override
    public final void onBecomeVisible() {
    }

    @Override
    public final void onTabChanged(int st, int dt, boolean isClicked) {
        // TAB_CHANGED is broadcast on every call, including reselection of the current tab.
        HashMap hashMap = new HashMap();
        hashMap.put("oldIndex", Integer.valueOf(st));
        hashMap.put("newIndex", Integer.valueOf(dt));
        hashMap.put("manual", Boolean.valueOf(isClicked));
        EventDispatcher.getInstance().dispatch(DispatchEvent.create(FrameworkConstants.TAB_CHANGED, hashMap));
        // With the same non-negative index, only a user click counts as reselection; a
        // programmatic select of the current tab does nothing further.
        if (st == dt && st >= 0) {
            if (isClicked) {
                TabContentView current = (TabContentView) this.tabWindows.get(dt);
                if (current != null) {
                    current.onTabReselected();
                }
            }
        } else {
            if (dt != -1) {
                // A page-view stat is sent for every switch to a real tab, with the new index as
                // tab_id.
                StatReporter.report("corepv", new StatEvent().put("ev_ct", "visit").put("ev_ac", "tab").put("tab_id", String.valueOf(dt)).build());
            }
            TabContentView previous = (TabContentView) this.tabWindows.get(st);
            TabContentView next = (TabContentView) this.tabWindows.get(dt);
            // A missing view is fetched by a synchronous message chosen by index and then cached.
            // A null result is cached too, and since it reads back as null it is requested again
            // on the next switch to that index.
            if (next == null) {
                if (dt == -1) {
                    next = (TabContentView) messageDispatcher.sendMessageSync(MessageIds.GET_DEFAULT_WINDOW);
                } else if (dt == 0) {
                    next = (TabContentView) messageDispatcher.sendMessageSync(MessageIds.GET_HOME_CHANNEL_WIDGET);
                } else if (dt == 2) {
                    next = (TabContentView) messageDispatcher.sendMessageSync(MessageIds.MSG_GET_MINE_TAB_PAGE);
                } else if (dt == -1) {
                    next = (TabContentView) messageDispatcher.sendMessageSync(MessageIds.GET_EXTRA_WINDOW);
                } else if (dt == 1) {
                    next = (TabContentView) messageDispatcher.sendMessageSync(MessageIds.GET_DISCOVERY_WINDOW);
                }
                this.tabWindows.put(dt, next);
            }
            if (next != null) {
                // The new view is attached before the previous one is removed, so FadeMainFrame's
                // snapshot still shows the old content. If no view was obtained, the previous one
                // is still removed below.
                this.mainFrame.setContentWindow(next);
            }
            if (previous != null) {
                AbstractWindow frame = this.mainFrame;
                // The outgoing view gets state 1002 before it leaves the layer, paired with the
                // 1001 that MainFrame sends on attach.
                previous.dispatchWindowState(1002);
                frame.contentLayer.removeView(previous);
            }
            // Skipped when switching from no tab.
            if (st != -1) {
                this.mainFrame.updateLayout();
            }
        }
    }

    @Override
    public final void onWindowStateChanged(AbstractWindow window, byte state) {
        int itemCount = 0;
        // The guide appears only for the main frame reaching state 1 or 2 while both stored flags
        // are false; the first flag is set once the guide is shown, which blocks this branch
        // afterwards.
        if (window instanceof MainFrame && (state == (byte) 2 || state == (byte) 1) && !PrefsStore.getBoolean("A8BA26A0C74FF80C6E1172E9E26B42D9", false) && !PrefsStore.getBoolean("DD6638E91E6333917A520450479FA238", false)) {
            long savedTime = PrefsStore.getLong("4F947CAD1E9150A21911CEB0BEB8FC13", 0);
            // The stored time must be positive and less than 600 units of SystemTime.now() in the
            // past.
            if (savedTime > 0 && SystemTime.now() - savedTime < 600) {
                if (this.guideView == null) {
                    this.guideView = new GuideView(this.mContext, this,
                            this.bottomTabBar.items != null ? this.bottomTabBar.items.size() : itemCount);
                } else {
                    // A reused guide is detached first, because a view cannot be added while it
                    // still has a parent.
                    this.mainFrame.barLayer.removeView(this.guideView);
                }
                this.guideView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                this.mainFrame.barLayer.addView(this.guideView);
                GuideView guide = this.guideView;
                // The three parts slide up by 20, 30 and 70 dp while fading in over 500 ms, so
                // lower parts travel farther in the same time.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, ThemeUtil.dipToPixel(20.0f), 0.0f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(500);
                animationSet.setInterpolator(new EaseOutQuint());
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                guide.topView.startAnimation(animationSet);
                translateAnimation = new TranslateAnimation(0.0f, 0.0f, ThemeUtil.dipToPixel(30.0f), 0.0f);
                alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                animationSet = new AnimationSet(true);
                animationSet.setDuration(500);
                animationSet.setInterpolator(new EaseOutQuint());
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                guide.middleView.startAnimation(animationSet);
                translateAnimation = new TranslateAnimation(0.0f, 0.0f, ThemeUtil.dipToPixel(70.0f), 0.0f);
                alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                animationSet = new AnimationSet(true);
                animationSet.setDuration(500);
                animationSet.setInterpolator(new EaseOutQuint());
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                guide.bottomView.startAnimation(animationSet);
                // A separate 300 ms int animation from 0 to 127 drives GuideBackgroundUpdater for
                // the same guide.
                ValueAnimator valueAnimator = new ValueAnimator();
                valueAnimator.setIntValues(0, 127);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new EaseOutQuint());
                valueAnimator.addUpdateListener(new GuideBackgroundUpdater(guide));
                valueAnimator.start();
                PrefsStore.setBoolean("A8BA26A0C74FF80C6E1172E9E26B42D9", true);
            }
        }
    }

    @Override
    public final boolean onGuideEvent(int action, EventMessage args, EventMessage result) {
        switch (action) {
            // Action 341 hides the guide (8 is View.GONE) and removes it from the bar layer; every
            // action returns false.
            case 341:
                this.guideView.setVisibility(8);
                this.mainFrame.barLayer.removeView(this.guideView);
                break;
            default:
                break;
        }
        return false;
    }
}
