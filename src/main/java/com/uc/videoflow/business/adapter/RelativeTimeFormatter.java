/*
 * Formats a timestamp as a short label relative to when the formatter was built. Today gets a
 * clock time, yesterday and the day before get a label with the time, and anything older gets a
 * date, with the year added for earlier years. The constructor fixes the four boundary calendars
 * once, so an instance kept past midnight keeps comparing against the old day. Today's times
 * follow the device's 12- or 24-hour setting, while the yesterday labels always use 24-hour time.
 */
package com.uc.videoflow.business.adapter;

import android.text.format.DateFormat;

import com.uc.base.system.DateFormats;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RelativeTimeFormatter {
    private final Calendar dayBeforeYesterdayStart;
    private final Calendar monthStart;
    private final Calendar todayStart;
    private final Calendar yesterdayStart;

    public RelativeTimeFormatter() {
        Calendar now = Calendar.getInstance();
        // Calendar fields used here are 1 year, 2 month, 5 day of month, 11 hour of day, 12 minute
        // and 13 second. Milliseconds keep the current value.
        this.todayStart = Calendar.getInstance();
        this.todayStart.set(1, now.get(1));
        this.todayStart.set(2, now.get(2));
        this.todayStart.set(5, now.get(5));
        this.todayStart.set(11, 0);
        this.todayStart.set(12, 0);
        this.todayStart.set(13, 0);
        this.yesterdayStart = Calendar.getInstance();
        this.yesterdayStart.set(1, now.get(1));
        this.yesterdayStart.set(2, now.get(2));
        // Day minus one relies on the lenient default Calendar: on the first of a month, day 0
        // rolls back to the last day of the previous month.
        this.yesterdayStart.set(5, now.get(5) - 1);
        this.yesterdayStart.set(11, 0);
        this.yesterdayStart.set(12, 0);
        this.yesterdayStart.set(13, 0);
        this.dayBeforeYesterdayStart = Calendar.getInstance();
        this.dayBeforeYesterdayStart.set(1, now.get(1));
        this.dayBeforeYesterdayStart.set(2, now.get(2));
        this.dayBeforeYesterdayStart.set(5, now.get(5) - 2);
        this.dayBeforeYesterdayStart.set(11, 0);
        this.dayBeforeYesterdayStart.set(12, 0);
        this.dayBeforeYesterdayStart.set(13, 0);
        this.monthStart = Calendar.getInstance();
        this.monthStart.set(1, now.get(1));
        // Month 0, day 1: this boundary is midnight on 1 January of the current year.
        this.monthStart.set(2, 0);
        this.monthStart.set(5, 1);
        this.monthStart.set(11, 0);
        this.monthStart.set(12, 0);
        this.monthStart.set(13, 0);
    }

    public final String formatTime(long timestamp) {
        // Zero or negative timestamps are treated as now, so they fall into today's branch.
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTimeInMillis(timestamp);
        if (dataCalendar.after(this.todayStart)) {
            SimpleDateFormat format = DateFormats.getFormat("HH:mm");
            if (DateFormat.is24HourFormat(ContextHolder.mContext)) {
                return format.format(new Date(timestamp)).toString();
            }
            // Hour of day of the timestamp. For example, 13:30 gives 13 and takes the pm
            // branch, which prints 01:30. 12:00 to 12:59 gives 12 and gets the noon label with its
            // 12:xx time unshifted.
            long hours2 = dataCalendar.get(11);
            if (hours2 < 12) {
                return ThemeUtil.getStringById(R.string.wemedia_time_am) + " " + format.format(new Date(timestamp)).toString();
            } else if (hours2 == 12) {
                return ThemeUtil.getStringById(R.string.wemedia_time_noon) + " " + format.format(new Date(timestamp)).toString();
            } else {
                // 12-hour display: print afternoon times with the twelve-hour clock
                return ThemeUtil.getStringById(R.string.wemedia_time_pm) + " " + DateFormats.getFormat("hh:mm").format(new Date(timestamp)).toString();
            }
        } else if (dataCalendar.before(this.todayStart) && dataCalendar.after(this.yesterdayStart)) {
            return ThemeUtil.getStringById(R.string.infoflow_yesterday) + " " + DateFormats.getFormat("HH:mm").format(new Date(timestamp)).toString();
        } else if (!dataCalendar.before(this.yesterdayStart) || !dataCalendar.after(this.dayBeforeYesterdayStart)) {
            // Times after 1 January of this year print month and day only; earlier ones print
            // year, month and day.
            return dataCalendar.after(this.monthStart) ? DateFormats.getFormat("MM/dd").format(new Date(timestamp)).toString() : DateFormats.getFormat("yyyy/MM/dd").format(new Date(timestamp)).toString();
        } else {
            return ThemeUtil.getStringById(R.string.infoflow_the_day_before_yesterday) + " " + DateFormats.getFormat("HH:mm").format(new Date(timestamp)).toString();
        }
    }
}
