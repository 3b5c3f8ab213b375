/*
 * Controller that connects two traffic counters to the UI: the TrafficMonitor singleton and the
 * free-flow TrafficManager. The constructor starts the monitor and, through startTrafficSync,
 * starts or stops the manager depending on free flow. Later network, app-state, exit, free-flow
 * and account events switch their network flags, request samples, or stop and restart them.
 * Messages open or refresh the traffic panel, and synchronous queries return either counter's
 * month totals. The listener callbacks forward totals to the event and message dispatchers or show
 * a tip on the UI thread.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.uc.base.system.NetworkHelper;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ServerClock;
import com.uc.base.util.temp.ServerTimeFetcher;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.BaseController;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViewFactory;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

public final class TrafficWindow extends BaseController
    implements EventListener, TrafficManager.TrafficListener,
    TrafficMonitor.TrafficListener {

  private Context mContext;
  private boolean initialized = false;
  private TrafficPanel dialog;

  /**
   * Sets the server-clock elapsed base before handing the clock to the fetch task. It then
   * configures and starts TrafficMonitor, and finally starts the free-flow manager if the
   * conditions allow.
   */
  public TrafficWindow(Environment baseLayer) {
    super(baseLayer);
    this.mContext = baseLayer.mContext;
    ServerClock clock = ServerClock.getInstance();
    clock.elapsedBase = SystemClock.elapsedRealtime();
    TaskScheduler.execute(new ServerTimeFetcher(clock));
    TrafficMonitor monitor = TrafficMonitor.getInstance();
    Context context = baseLayer.mContext;
    monitor.listener = this;
    monitor.mContext = context;
    EventDispatcher.getInstance().register(monitor, FrameworkConstants.APP_STATE_CHANGED);
    TrafficMonitor.getInstance().isWifi = !NetworkHelper.isMobileNetwork();
    TrafficMonitor.getInstance().start();
    startTrafficSync();
  }

  @Override
  public final void handleMessage(Message msg) {
    // Requests fresh samples from both counters before the panel is pushed.
    if (msg.what == MessageIds.SHOW_TRAFFIC_PANEL) {
      dialog = new TrafficPanel(mContext, this, this);
      TrafficMonitor.getInstance().recordTraffic(false);
      TrafficManager.getInstance().updateTraffic(false);
      windowManager.pushWindow(dialog, true);
    } else if (msg.what != MessageIds.HIDE_TRAFFIC_PANEL) {
      if (msg.what == MessageIds.REFRESH_TRAFFIC) {
        TrafficMonitor.getInstance().recordTraffic(false);
        TrafficManager.getInstance().updateTraffic(false);
      } else {
        int what = msg.what;
        int closeId = MessageIds.CLOSE_TRAFFIC_PAGE;
      }
    }
  }

  /**
   * Starts the manager only when free flow is active, an operator key exists and the manager is
   * not already RUNNING. The operator key becomes its userId and so names its database. With free
   * flow off, the manager is stopped. The monitor is sampled in every case.
   */
  private void startTrafficSync() {
    if (FreeFlowHelper.isFreeFlowActive()) {
      String operatorKey = TrafficUtils.getOperatorKey();
      if (operatorKey != null) {
        // True exactly when the manager's state is RUNNING.
        boolean running = !(TrafficManager.getInstance().state != TrafficManager.TrafficState.RUNNING);
        if (!running) {
          TrafficManager manager = TrafficManager.getInstance();
          Context context = mContext;
          manager.listener = this;
          manager.mContext = context;
          manager.userId = operatorKey;
          // Registering here lets the manager sample on every APP_STATE_CHANGED on its own.
          EventDispatcher.getInstance().register(manager, FrameworkConstants.APP_STATE_CHANGED);
          TrafficManager.getInstance().isMobile = NetworkHelper.isMobileNetwork();
          TrafficManager.getInstance().start();
        }
      }
    } else {
      TrafficManager.getInstance().stop();
    }
    TrafficMonitor.getInstance().recordTraffic(false);
  }

  @Override
  public final void onEvent(DispatchEvent event) {
    if (event.id == FrameworkConstants.NETWORK_CHANGED) {
      // Each counter switches its network flag and samples only while active or running; a stopped
      // counter is left alone.
      if (event.data instanceof com.uc.base.NetworkChange) {
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        boolean monitorMobile = NetworkHelper.isMobileNetwork();
        if (monitor.state == TrafficMonitor.MonitorState.STATE_ACTIVE) {
          monitor.isWifi = !monitorMobile;
          monitor.recordTraffic(false);
        }

        TrafficManager manager = TrafficManager.getInstance();
        boolean managerMobile = NetworkHelper.isMobileNetwork();
        if (manager.state == TrafficManager.TrafficState.RUNNING) {
          manager.isMobile = managerMobile;
          manager.updateTraffic(false);
        }
      }
    } else if (event.id == FrameworkConstants.APP_STATE_CHANGED) {
      TrafficMonitor.getInstance().recordTraffic(false);
      TrafficManager.getInstance().updateTraffic(false);
    } else if (event.id == FrameworkConstants.APP_EXIT) {
      TrafficMonitor.getInstance().recordTraffic(false);
      TrafficManager.getInstance().updateTraffic(false);
    } else if (event.id == FrameworkConstants.FREE_FLOW_DISABLED) {
      TrafficMonitor monitor = TrafficMonitor.getInstance();
      monitor.recordTraffic(true);
      monitor.state = TrafficMonitor.MonitorState.STATE_STOPPED;
      TrafficManager.getInstance().stop();
    } else if (event.id == FrameworkConstants.FREE_FLOW_ENABLED) {
      // Re-enabling restarts the monitor and runs the same start checks as the constructor.
      TrafficMonitor.getInstance().start();
      this.startTrafficSync();
    } else if (event.id == FrameworkConstants.ACCOUNT_CHANGED) {
      // Has an effect only when the manager is not already running.
      this.startTrafficSync();
    } else if (event.id == FrameworkConstants.STAT_UPLOAD) {
      // Saved counts are reported only when at least one is nonzero and are cleared either way;
      // reportFlowUsage takes the send count first.
      int rxCount = TrafficUtils.getSavedRxCount();
      int txCount = TrafficUtils.getSavedTxCount();
      if (rxCount != 0 || txCount != 0) {
        VideoFlowStat.getInstance();
        VideoFlowStat.reportFlowUsage(txCount, rxCount);
      }

      TrafficUtils.clearTrafficCounts();
    }
    // Every event, handled or not, also goes to the base controller.
    super.onEvent(event);
  }

  @Override
  public final Object handleMessageSync(Message msg) {
    // Returns a new record wrapping the live month objects of the monitor or the manager, not
    // copies. Any other id, QUERY_CONTROLLER_STATE included, goes to the base class.
    if (msg.what != MessageIds.QUERY_CONTROLLER_STATE) {
      if (msg.what == MessageIds.GET_MONITOR_TRAFFIC) {
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        TrafficDayRecord monitorRecord = new TrafficDayRecord();
        monitorRecord.wifiTraffic = monitor.monthWifiTraffic;
        monitorRecord.mobileTraffic = monitor.monthMobileTraffic;
        return monitorRecord;
      } else if (msg.what == MessageIds.GET_FREE_FLOW_TRAFFIC) {
        TrafficManager manager = TrafficManager.getInstance();
        TrafficDayRecord managerRecord = new TrafficDayRecord();
        managerRecord.wifiTraffic = manager.monthWifi;
        managerRecord.mobileTraffic = manager.monthMobile;
        return managerRecord;
      }
    }
    return super.handleMessageSync(msg);
  }

  @Override
  public final boolean handleAction(int action, EventMessage params, EventMessage result) {
    // Declines every action.
    return false;
  }

  @Override
  public final void onTrafficUpdated(int wifiTraffic, int mobileTraffic) {
    Bundle bundle = new Bundle();
    bundle.putInt("traffic_mobile", mobileTraffic);
    bundle.putInt("traffic_wifi", wifiTraffic);
    // The monitor reports from its worker thread; the subscribers update views on the main thread.
    EventDispatcher.getInstance().dispatchDelayed(new DispatchEvent(FrameworkConstants.TRAFFIC_INFO_UPDATED, bundle), 0L);
  }

  @Override
  public final void onTierReached(final int tier) {
    // The monitor samples on the scheduler's worker thread; the tip's views belong to the UI thread.
    TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
      @Override
      public void run() {
        // The tip is shown only when FreeFlowHelper allows the daily prompt, and the prompt is
        // then recorded. The tip stays 3000 ms, and stat action "1" marks a shown tip while "2" in
        // ConfirmClickListener marks a confirmed one.
        if (FreeFlowHelper.canShowDailyPrompt()) {
          String tip = String.format(ThemeUtil.getStringById(R.string.mobile_traffic_increase_tip), tier);
          String btnHint = ThemeUtil.getStringById(R.string.go_to_free_traffic_page);
          View promptView =
              TipViewFactory.createTipView(mContext, tip, btnHint, new ConfirmClickListener(TrafficWindow.this));
          TipManager.getInstance().showTip(promptView, 3000);
          FreeFlowHelper.recordDailyPrompt();
          FlowPackageStat.reportToastAction("1");
        }
      }
    });
  }

  @Override
  public final void onWindowExit(boolean animated) {
    // Releases the panel once its window exits.
    this.dialog = null;
    super.onWindowExit(animated);
  }

  @Override
  public final void onTrafficChanged(int wifiTraffic, int mobileTraffic) {
    // Forwards the manager's month totals as the two int arguments, wifi first.
    int messageId = MessageIds.FREE_FLOW_TRAFFIC_CHANGED;
    messageDispatcher.sendMessage(messageId, wifiTraffic, mobileTraffic);
  }
}
