/*
 * Base class for ad frequency policies. Subclasses decide loading and showing. The base provides a
 * once-per-day reset driven by recordEvent and isAllowed. The subclass gives a preference key
 * holding the last seen day number, and resetCounter is called when that day changes.
 */
package com.uc.videoflow.business.ad.manager;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.util.AdPreferences;
import com.uc.videoflow.business.ad.util.LoadOptions;

public abstract class FrequencyController {

    public abstract boolean loadAd(String adKey, LoadOptions option);

    public abstract boolean canShow(String adKey);

    /**
     * Subclasses that override this must call it too, or the daily reset will not run on events.
     */
    public void recordEvent(String adKey) {
        updateDailyCounter();
    }

    public boolean isAllowed(String adKey) {
        updateDailyCounter();
        return true;
    }

    protected abstract void resetCounter();

    protected abstract String getCounterKey();

    // 按天重置计数：记录的日期与今天不同时调用 resetCounter
    private synchronized final void updateDailyCounter() {
        String counterKey = getCounterKey();
        if (StringUtils.isNotEmpty(counterKey)) {
            // Counts whole UTC days since the epoch. For example, 1,700,000,000,000 ms divided by
            // 86,400,000 gives day 19675.
            int today = (int)(System.currentTimeMillis() / 86400000L);
            // The default Integer.MAX_VALUE never equals a real day number, so the first check
            // with a new key always resets the counter.
            int lastday = StringUtils.isNotEmpty(counterKey)
                    ? AdPreferences.Holder.instance.getIntValue(counterKey, Integer.MAX_VALUE) : Integer.MAX_VALUE;
            if (today != lastday) {
                resetCounter();
            }
            if (StringUtils.isNotEmpty(counterKey)) {
                AdPreferences.Holder.instance.setIntValue(counterKey, today);
            }
        }
    }

    private static final String TAG = FrequencyController.class.getName();
}
