/*
 * Turns a publish timestamp into feed display text: relative within today, labelled with HH:mm for
 * yesterday and the day before, and month-day-time otherwise. A separate static mark lets callers
 * measure elapsed real time: markStartTime sets it and elapsedSinceMark measures against it.
 */
package com.uc.videoflow.channel.shape;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResourceHelper;
import com.uc.videoflow.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeFormat {
    /**
     * Shared by markStartTime and elapsedSinceMark; until a mark is set, elapsedSinceMark returns
     * the time since boot.
     */
    private static long lastMarkTime = 0;

    /**
     * 转换时间格式
     *
     * @param time 待转换的时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatPublishTime(long time) {
        String ret;

        // Zero or negative timestamps show as just updated.
        if (time <= 0) {
            ret = ResourceHelper.getString(R.string.infoflow_just_update);
        } else {
            Calendar calendar = Calendar.getInstance();

            //今天
            Calendar day_today_start = Calendar.getInstance();
            day_today_start.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            day_today_start.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            day_today_start.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            day_today_start.set(Calendar.HOUR_OF_DAY, 0);
            day_today_start.set(Calendar.MINUTE, 0);
            day_today_start.set(Calendar.SECOND, 0);

            //昨天
            Calendar day_yesterday_start = Calendar.getInstance();
            day_yesterday_start.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            day_yesterday_start.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            // Calendar.getInstance is lenient by default, so day 0 on the first of a month rolls
            // back to the previous month's last day.
            day_yesterday_start.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            day_yesterday_start.set(Calendar.HOUR_OF_DAY, 0);
            day_yesterday_start.set(Calendar.MINUTE, 0);
            day_yesterday_start.set(Calendar.SECOND, 0);

            //前天
            Calendar day_yesterday2_start = Calendar.getInstance();
            day_yesterday2_start.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            day_yesterday2_start.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            day_yesterday2_start.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 2);
            day_yesterday2_start.set(Calendar.HOUR_OF_DAY, 0);
            day_yesterday2_start.set(Calendar.MINUTE, 0);
            day_yesterday2_start.set(Calendar.SECOND, 0);

            // The calendar now holds the publish time; the three day boundaries were taken from it
            // before this overwrite.
            calendar.setTimeInMillis(time);

            final long now = System.currentTimeMillis();
            if (calendar.after(day_today_start)) {
                // Minutes are truncated: 125 minutes ago gives 125 / 60 = 2 hours. A future time
                // gives a negative count and also shows as just updated.
                long minute = (now - time) / (1000 * 60);
                if (minute < 1) {
                    ret = ResourceHelper.getString(R.string.infoflow_just_update);
                } else if (minute >= 1 && minute < 60) {
                    ret = minute + ResourceHelper.getString(R.string.infoflow_minutes);
                } else {
                    ret = minute / 60 + ResourceHelper.getString(R.string.infoflow_hours);
                }
            } else if (calendar.before(day_today_start) && calendar.after(day_yesterday_start)) {
                // Between yesterday's midnight and today's: the yesterday label plus HH:mm.
                SimpleDateFormat timefmt = SystemUtil.createDateFormat("HH:mm");
                ret = ResourceHelper.getString(R.string.infoflow_yesterday) + timefmt.format(new Date(time)).toString();
            } else if (calendar.before(day_yesterday_start) && calendar.after(day_yesterday2_start)) {
                SimpleDateFormat timefmt = SystemUtil.createDateFormat("HH:mm");
                ret = ResourceHelper.getString(R.string.infoflow_the_day_before_yesterday) + timefmt.format(new Date(time)).toString();
            } else {       //更早的时间
                // Older than the day before yesterday, shown without a year.
                SimpleDateFormat timefmt = SystemUtil.createDateFormat("MM-dd HH:mm");
                ret = timefmt.format(new Date(time)).toString();
            }
        }
        return ret;
    }

    public static void markStartTime() {
        lastMarkTime = SystemClock.elapsedRealtime();
    }

    public static long elapsedSinceMark() {
        // elapsedRealtime counts from boot, so wall-clock changes do not affect the result.
        return SystemClock.elapsedRealtime() - lastMarkTime;
    }

}
