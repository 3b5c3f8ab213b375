/*
 * Static helpers for the traffic feature. They convert byte counts to whole megabytes and display
 * strings, build day and month stamps from the server clock, and read this app's received and sent
 * bytes from TrafficStats. They also sum per-day records for wifi and mobile separately, resolve
 * the carrier name and its stored key, and keep two counts in PrefsStore. Nothing is cached: each
 * call reads the clock, the network state or the store afresh.
 */
package com.uc.videoflow.business.traffic;

import android.net.TrafficStats;

import com.uc.base.util.net.NetworkState;
import com.uc.base.util.temp.ServerClock;
import com.uc.prefs.PrefsStore;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrafficUtils {
    private static final String TAG = TrafficUtils.class.getSimpleName();

    /**
     * Divides in float and truncates toward zero, so 1,572,864 bytes (1.5 MB) gives 1, and
     * anything under 1 MB gives 0.
     */
    public static int bytesToMb(long traffic) {
        return (int) (traffic / 1024.0f / 1024.0f);
    }

    /**
     * From 1024 MB up the size is shown in GB with at most two decimals, so 1536 gives 1.5GB and
     * 1024 gives 1GB. Below that it is whole MB, e.g. 1023MB.
     */
    public static String formatSize(int mb) {
        String size;
        if (mb >= 1024) {
            DecimalFormat fnum = new DecimalFormat("#.##");
            size = fnum.format(mb / 1024.0f) + "GB";
        } else {
            size = mb + "MB";
        }
        return size;

    }

    /**
     * Uses the server clock's time, not the device clock, formatted as eight digits (year, month,
     * day) in the default time zone.
     */
    public static String getTodayDate() {
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern("yyyyMMdd");
        return df.format(new Date(ServerClock.getInstance().getCurrentTime()));
    }

    /**
     * Eight digits fit in an int, and the number orders the same way as the date.
     */
    public static int getTodayInt() {
        return Integer.parseInt(getTodayDate());
    }

    public static int getCurrentMonthInt() {
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern("yyyyMM");
        return Integer.parseInt(df.format(new Date(ServerClock.getInstance().getCurrentTime())));
    }

    /**
     * Adding zero months keeps the current month, so the result is day 1 of the server clock's
     * current month.
     */
    public static String getMonthFirstDay() {
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern("yyyyMMdd");

        Calendar lastDateOfPrevMonth = Calendar.getInstance();
        lastDateOfPrevMonth.setTimeInMillis(ServerClock.getInstance().getCurrentTime());
        lastDateOfPrevMonth.add(Calendar.MONTH, 0);
        lastDateOfPrevMonth.set(Calendar.DAY_OF_MONTH, 1);

        String lastDateOfPrevMonthStr = df.format(lastDateOfPrevMonth.getTime());

        return lastDateOfPrevMonthStr;
    }

    /**
     * getActualMaximum gives the real length of the current month, 28 to 31 days, leap years
     * included.
     */
    public static String getMonthLastDay() {
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern("yyyyMMdd");

        Calendar lastDateOfPrevMonth = Calendar.getInstance();
        lastDateOfPrevMonth.setTimeInMillis(ServerClock.getInstance().getCurrentTime());
        lastDateOfPrevMonth.set(Calendar.DAY_OF_MONTH, lastDateOfPrevMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDateOfPrevMonthStr = df.format(lastDateOfPrevMonth.getTime());

        return lastDateOfPrevMonthStr;
    }

    /**
     * Bytes received by this app's uid since boot, as TrafficStats counts them;
     * TrafficStats.UNSUPPORTED (-1) on devices without per-uid stats.
     */
    public static long getTotalRxBytes() {
        long rx = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        new StringBuilder("getTotalTrafficRev  ").append(rx).append(" byte ,").append(bytesToMb(rx)).append(" MB");
        return rx;

    }

    public static long getTotalTxBytes() {
        return TrafficStats.getUidTxBytes(android.os.Process.myUid());
    }

    /**
     * Sums the wifi rx and tx before converting, so two halves of 0.6 MB each give 1 MB rather
     * than 0.
     */
    public static int getPrimaryTrafficMb(TrafficDayRecord summary) {

        int result;
        TrafficTotal pt = summary.wifiTraffic;
        result = (int) ((pt.rxBytes + pt.txBytes) / 1024.0f / 1024.0f);
        return result;
    }

    /**
     * Same conversion for the mobile send and receive totals.
     */
    public static int getSecondaryTrafficMb(TrafficDayRecord summary) {

        int result;
        MobileTraffic st = summary.mobileTraffic;
        result = (int) ((st.mobileSend + st.mobileRev) / 1024.0f / 1024.0f);
        return result;
    }

    /**
     * Adds up the wifi totals of every record; an empty list gives zeros.
     */
    public static TrafficTotal sumTrafficRecords(List<TrafficDayRecord> data) {

        TrafficTotal rt = new TrafficTotal();

        for (int i = 0; i < data.size(); i++) {
            TrafficTotal st = data.get(i).wifiTraffic;

            rt.txBytes += st.txBytes;
            rt.rxBytes += st.rxBytes;


        }
        return rt;
    }

    /**
     * Same as sumTrafficRecords, for the mobile totals.
     */
    public static MobileTraffic sumTrafficSummaries(List<TrafficDayRecord> data) {

        MobileTraffic rt = new MobileTraffic();

        for (int i = 0; i < data.size(); i++) {
            MobileTraffic st = data.get(i).mobileTraffic;

            rt.mobileRev += st.mobileRev;
            rt.mobileSend += st.mobileSend;
        }
        return rt;
    }

    public static void clearTraffic() {
    }

    /**
     * 返回地区运营商
     *
     * @return
     */
    public static String getOperatorName() {

        // unicom  联通
        // mobile  移动
        // telecom 电信
        String cordName = "";

        // Checks unicom, then mobile, then telecom, so the first match wins; an empty string means
        // none matched.
        if (NetworkState.isUnicom()) {
            cordName = "unicom";
        } else if (NetworkState.isMobile()) {
            cordName = "mobile";
        } else if (NetworkState.isTelecom()) {
            cordName = "telecom";

        }


        return cordName;
    }

    /**
     * For unicom and telecom the key is read from PrefsStore, and it is null when none is stored.
     * Mobile gets an empty string, and any other network gets null.
     */
    public static String getOperatorKey() {

        String partnerKey = null;

        if (NetworkState.isUnicom()) {

            partnerKey = PrefsStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null);


        } else if (NetworkState.isMobile()) {

            partnerKey = "";

        } else if (NetworkState.isTelecom()) {

            partnerKey = PrefsStore.getStringValue("DD820F0283A564854A4DF1064ECB0BCD", null);

        }


        return partnerKey;
    }

    /**
     * Both counts go under fixed keys that clearTrafficCounts sets to zero and the getters read
     * back, with 0 when nothing was saved.
     */
    public static void saveTrafficCounts(int rxCount, int txCount) {

        PrefsStore.setIntValue("1673B59E5AEDBF66F7A9127C233F21C2", rxCount);
        PrefsStore.setIntValue("3A0DB302D81E31B7965EB2DA5099E86A", txCount);

    }

    public static void clearTrafficCounts() {

        PrefsStore.setIntValue("1673B59E5AEDBF66F7A9127C233F21C2", 0);
        PrefsStore.setIntValue("3A0DB302D81E31B7965EB2DA5099E86A", 0);

    }

    public static int getSavedRxCount() {

        return PrefsStore.getIntValue("1673B59E5AEDBF66F7A9127C233F21C2", 0);
    }

    public static int getSavedTxCount() {

        return PrefsStore.getIntValue("3A0DB302D81E31B7965EB2DA5099E86A", 0);
    }

}
