/*
 * Keeps per-day counters in a SharedPreferences file. Each key is a fixed name plus "_" and the
 * UTC day index, which is epoch milliseconds divided by 86,400,000. Writes always go to today's
 * key, while reads can look at other days through an offset. clearDataExceptToday reads today's
 * values, wipes the file and writes them back, so only today survives. Holder.INSTANCE gives
 * callers one shared instance.
 */
package com.uc.base.push;

import android.content.SharedPreferences;

import com.uc.base.system.context.AppContext;
import com.uc.storage.PreferenceStore;

public final class PushDailyCounter extends PreferenceStore {
    private SharedPreferences prefs = null;

    @Override
    public final SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            // Opened on first use; mode 4 is Context.MODE_MULTI_PROCESS.
            prefs = AppContext.getApplicationContext().getSharedPreferences("612673655043A5F69323EF308FC0B5CC", 4);
        }
        return prefs;
    }

    // Suffixes the key with the day index (days since epoch) shifted by the given offset.
    private static String dayKey(String name, int i) {
        // A null name comes back unchanged. Example: at 172,800,000 ms with offset -1, the day
        // index is 2 - 1 = 1, so "n" becomes "n_1".
        if (name != null) {
            name = name + "_" + ((System.currentTimeMillis() / 86400000) + i);
        }
        return name;
    }

    public final void incrementDaily(String name, int i, int value) {
        // Adds value to today's count, starting from 0 when the key is absent.
        name = dayKey(name, 0);
        setIntValue(name, getIntValue(name, 0) + value);
    }

    final int getDailyInt(String name, int i) {
        // The offset picks a day relative to today, for example -1 for yesterday; a missing key
        // reads as 0.
        name = dayKey(name, i);
        return getIntValue(name, 0);
    }

    public final void addDailyLong(long i) {
        // Same scheme as the int counters, but stored as a long under its own name.
        String key = dayKey("EAE273456D4BAB0977254FC08DDE91B2", 0);
        setLongValue(key, getLongValue(key, 0) + i);
    }
    public final long getDailyLong(int i) {
        return getLongValue(dayKey("EAE273456D4BAB0977254FC08DDE91B2", i), 0);
    }
    public final void addPushCount(int i) {
        incrementDaily("8E0ED9F3F8C23870DE712C209F80375E", 0, i);
    }
    public final void addShowCount(int i) {
        incrementDaily("C265DB48C0043CD6861193BB916645C9", 0, i);
    }
    public final void addClickCount(int i) {
        incrementDaily("0B30451D7A772C3AA299CDF5E282D18C", 0, i);
    }

    public final void clearDataExceptToday() {
        // Today's values are read before clear(), because clearing removes them along with older
        // days.
        int firstCount = getDailyInt("02FF2D83F17F611D9CFF53622F595B83", 0);
        int secondCount = getDailyInt("3FB99AE58708BC943457F2F837041D26", 0);
        int thirdCount = getDailyInt("41FD0FAB8626492EAEF34D17053E5E20", 0);
        int fourthCount = getDailyInt("26BC2058A6DE428E764D647EDE9DAA4C", 0);
        int fifthCount = getDailyInt("AD1C62BA89B5BDB435D0836874FC77E8", 0);
        long dailyLong = getDailyLong(0);
        int sixthCount = getDailyInt("A5F79E33687823E9081DDF1789E2CB1E", 0);
        int pushCount = getDailyInt("8E0ED9F3F8C23870DE712C209F80375E", 0);
        int showCount = getDailyInt("C265DB48C0043CD6861193BB916645C9", 0);
        int clickCount = getDailyInt("0B30451D7A772C3AA299CDF5E282D18C", 0);

        SharedPreferences.Editor editor = getSharedPreferences().edit().clear();
        if (editor != null) {
            // commit() writes synchronously, so the file is empty before the values are put back.
            editor.commit();
        }

        // The file is now empty, so adding to 0 puts back the exact saved values.
        incrementDaily("02FF2D83F17F611D9CFF53622F595B83", 0, firstCount);
        incrementDaily("3FB99AE58708BC943457F2F837041D26", 0, secondCount);
        incrementDaily("41FD0FAB8626492EAEF34D17053E5E20", 0, thirdCount);
        incrementDaily("26BC2058A6DE428E764D647EDE9DAA4C", 0, fourthCount);
        incrementDaily("AD1C62BA89B5BDB435D0836874FC77E8", 0, fifthCount);
        addDailyLong(dailyLong);
        incrementDaily("A5F79E33687823E9081DDF1789E2CB1E", 0, sixthCount);
        addPushCount(pushCount);
        addShowCount(showCount);
        addClickCount(clickCount);
        StringBuilder builder = new StringBuilder("After clearDataExceptToday: ");
        builder.append(getSharedPreferences().getAll());
    }

    public static final class Holder {
        /**
         * Created when Holder is first accessed.
         */
        public static PushDailyCounter INSTANCE = new PushDailyCounter();
    }
}
