/*
 * Keeps free-flow byte totals for today and for the current month, split into wifi and mobile, and
 * persists the day totals through TrafficDayDao. start posts TrafficStartTask, which opens the
 * store, loads saved totals and counter baselines, then begins the upload timer. updateTraffic
 * posts TrafficReportTask, which adds counter deltas and, unless told otherwise, re-arms itself
 * through handler message 1000 a minute later. uploadTraffic re-arms itself through message 1001
 * and sends the month mobile total to a server. state gates the cycle: reports are posted only
 * while RUNNING, and uploads stop once STOPPED.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.os.Message;

import com.uc.base.net.NetClient;
import com.uc.base.net.NetRequest;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptKeys;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.UrlParamUtil;
import com.uc.base.util.codec.EncodeUtil;
import com.uc.base.system.NetworkState;
import com.uc.base.util.temp.ServerClock;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.UiListener;
import com.uc.prefs.PrefsStore;
import com.uc.thread.NamedHandler;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

public class TrafficManager implements UiListener {
  static final String TAG = TrafficManager.class.getSimpleName();
  /**
   * Eagerly created single instance. TrafficWindow sets its listener, context, userId and isMobile
   * before calling start.
   */
  private static TrafficManager instance = new TrafficManager();

  /**
   * Decides whether each report's deltas go to the mobile or the wifi totals; TrafficWindow sets
   * it from the current network.
   */
  boolean isMobile = false;
  Context mContext;
  TrafficListener listener;
  /**
   * Raw id set by TrafficWindow; start encodes it, and the result becomes the database name.
   */
  String userId;

  /**
   * Ten minutes in ms until the first uploadTraffic run replaces it from config.
   */
  private static int uploadInterval = 1000 * 60 * 10;
  TrafficTotal wifiTraffic = new TrafficTotal();
  MobileTraffic mobileTraffic = new MobileTraffic();

  /**
   * Month totals: the sum of the month's stored day rows plus deltas added since. They are passed
   * to the listener and returned by TrafficWindow's synchronous queries.
   */
  TrafficTotal monthWifi = new TrafficTotal();
  MobileTraffic monthMobile = new MobileTraffic();

  TrafficDayDao dao;

  /**
   * Number of 100 MB steps the session mobile total has passed; TrafficReportTask raises it.
   */
  int sizeStep = 0;
  long mobileBytes = 0l;
  long wifiBytes = 0l;
  /**
   * Last seen month and day keys. When TrafficReportTask sees either one change, it reloads the
   * matching totals.
   */
  int periodKey = 0;
  int dayKey = 0;

  /**
   * Device counter values at the previous sample; each report adds only the difference from these.
   */
  long lastTotalSend = 0;
  long lastTotalRev = 0;

  /**
   * Time spent on mobile, summed across reports from segmentStartMillis. Each mobile report moves
   * segmentStartMillis to the current server time.
   */
  long mobileDuration = 0l;
  long segmentStartMillis = System.currentTimeMillis();

  int state = TrafficState.IDLE;

  /** Lifecycle states of the manager. */
  public static final class TrafficState {
    public static final int IDLE;
    public static final int RUNNING;
    public static final int STOPPED;
    private static final int[] VALUES;

    static {
      IDLE = 1;
      RUNNING = IDLE + 1;
      STOPPED = RUNNING + 1;
      VALUES = new int[]{IDLE, RUNNING, STOPPED};
    }

    protected TrafficState() {
    }
  }

  /**
   * Carries messages 1000 (report) and 1001 (upload) back into the manager.
   */
  TrafficHandler handler = new TrafficHandler(this, this.getClass().getName() + 87);

  static final class TrafficHandler extends NamedHandler {
    /**
     * Weak so that pending messages do not hold the manager; a message that arrives after the
     * manager is collected is ignored.
     */
    WeakReference ownerRef;

    public TrafficHandler(TrafficManager owner, String tag) {
      super(tag);
      ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
      TrafficManager mgr = (TrafficManager) ownerRef.get();
      if (mgr != null) {
        if (msg.what == 1000) {
          mgr.updateTraffic(false);
        } else if (msg.what == 1001) {
          mgr.uploadTraffic();
        }
      }
    }
  }

  public static TrafficManager getInstance() {
    return instance;
  }

  /**
   * Does nothing unless free flow is active. If encoding throws, the raw userId is passed on.
   */
  public final void start() {
    if (FreeFlowHelper.isFreeFlowActive()) {
      String encUserId = userId;
      try {
        encUserId = EncodeUtil.encode(userId);
      } catch (Exception e) {
        //do nothing
      }

      // Set before updateTraffic, which posts nothing unless the state is RUNNING.
      state = TrafficState.RUNNING;
      TaskScheduler.post(1, new TrafficStartTask(this, encUserId));
      updateTraffic(false);
    }
  }

  public final void stop() {
    // Runs while the state is still RUNNING so a final report is posted; true keeps that report
    // from scheduling another.
    updateTraffic(true);
    state = TrafficState.STOPPED;
    handler.removeMessages(1001);
  }

  public final void updateTraffic(boolean forceUpdate) {
    if (state == TrafficState.RUNNING) {
      // Dropping any queued 1000 message keeps a single report timer chain. The new task starts a
      // fresh chain when forceUpdate is false.
      handler.removeMessages(1000);
      TaskScheduler.post(1, new TrafficReportTask(this, forceUpdate));
    }
  }

  /**
   * Swaps in the stored day totals when today's row exists; otherwise the current objects stay.
   */
  final void loadTodayRecord() {
    String key = TrafficUtils.getTodayDate();
    TrafficDayRecord record = dao.findByDay(key);
    if (record != null) {
      synchronized (wifiTraffic) {
        wifiTraffic = record.wifiTraffic;
      }
      synchronized (mobileTraffic) {
        mobileTraffic = record.mobileTraffic;
      }
      String msg =
          new StringBuilder("today has record wifi send ").append(wifiTraffic.rxBytes)
              .append(" ,wifi rev ")
              .append(wifiTraffic.txBytes)
              .append(", mobile send ")
              .append(mobileTraffic.mobileSend)
              .append(", mobile rev ")
              .append(mobileTraffic.mobileRev).toString();

    }
  }

  /**
   * Rebuilds both month totals by summing each stored day row from the first to the last day of
   * the month, bounds included.
   */
  final void loadMonthRecords() {
    int firstDay = Integer.parseInt(TrafficUtils.getMonthFirstDay());
    int lastDay = Integer.parseInt(TrafficUtils.getMonthLastDay());
    List records = dao.queryDayRange(firstDay, lastDay);
    TrafficTotal tt = TrafficUtils.sumTrafficRecords(records);
    monthWifi = tt;
    MobileTraffic mt = TrafficUtils.sumTrafficSummaries(records);
    monthMobile = mt;
    TrafficUtils.clearTraffic();
  }

  /**
   * Does nothing once stopped; otherwise reschedules itself before any other check, so the timer
   * keeps running even when a check below returns early. A config value of 10 gives 600000 ms.
   */
  public final void uploadTraffic() {
    handler.removeMessages(1001);
    if (state == TrafficState.STOPPED) {
      return;
    }
    uploadInterval = ConfigReader.getInt("traffic_upload_max_interval") * 1000 * 60;
    handler.sendMessageDelayed(Message.obtain(handler, 1001), uploadInterval);
    if (ConfigReader.getInt("traffic_upload_strategy") == 0) {
      return ;
    }
    // Integer division: 1023 bytes give 0 KB and skip the upload, while 5,000,000 bytes give 4882
    // KB.
    long totalBytes = monthMobile.mobileSend + monthMobile.mobileRev;
    long totalKb = totalBytes / 1024; //KB
    if (totalKb == 0) {
      return;
    }
    // Uploads only while wifi or mobile data is connected.
    boolean shouldUpload = NetworkState.isWifiConnected() || NetworkState.isMobileConnected();
    if (!shouldUpload) {
      return;
    }

    UploadCallback callback = new UploadCallback(this);
    String utdId = PrefsStore.getStringValue("UBIUtdId");
    // Fields are joined with semicolons in this order before encryption, and the KB value is the
    // month mobile total.
    String plainText = utdId + ";" + TrafficUtils.getOperatorKey() + ";" + TrafficUtils.getOperatorName() + ";" + totalKb + ";" + ServerClock.getInstance().getCurrentTime();
    String encryptText = EncryptHelper.encrypt(plainText, EncryptKeys.UPLOAD_KEY);
    encryptText = "https://activity.example/trafficpackagelist2017/traffic/upload?data=" + encryptText;
    encryptText += "&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwch";
    encryptText = UrlParamUtil.appendParams(encryptText);

    if (StringUtils.isEmpty(encryptText)) {
      return;
    }
    NetClient conn = new NetClient(callback);
    // The connection times out after 3000 ms, and the response goes to UploadCallback.
    conn.setConnectionTimeout(3000);
    NetRequest request = conn.createRequest(encryptText);
    request.setMethod("GET");
    conn.sendRequest(request);
  }

  /**
   * TrafficWindow registers the manager for APP_STATE_CHANGED, and each such event triggers a
   * report.
   */
  @Override
  public final void onEvent(DispatchEvent event) {
    if (event.id == FrameworkConstants.APP_STATE_CHANGED) {
      updateTraffic(false);
    }
  }

  /**
   * Receives month totals from TrafficReportTask as produced by TrafficUtils.bytesToMb, wifi
   * first.
   */
  public interface TrafficListener {
    void onTrafficChanged(int wifiTraffic, int mobileTraffic);
  }
}
