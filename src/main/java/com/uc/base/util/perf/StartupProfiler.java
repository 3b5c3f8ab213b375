package com.uc.base.util.perf;

import android.content.Context;

import com.uc.base.system.context.ContextManager;

import java.util.ArrayList;
import java.util.List;

/** Marks points of the start (ms since StartupTimer.begin) and keeps the last start's marks. */
public final class StartupProfiler {
    private static final List<Long> sMarks = new ArrayList<Long>();

    private StartupProfiler() {
    }

    public static synchronized void mark() {
        sMarks.add(StartupTimer.elapsed());
    }

    public static synchronized List<Long> getMarks() {
        return new ArrayList<Long>(sMarks);
    }

    /** Stores the marks as "t1,t2,..." in the app's preferences. */
    public static synchronized void saveData() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Long mark : sMarks) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(mark);
        }
        context.getSharedPreferences("startup_profile", Context.MODE_PRIVATE).edit().putString("marks", sb.toString()).apply();
    }
}
