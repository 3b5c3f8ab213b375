/*
 * Wraps android.os.Trace sections. Begin and end calls must pair up on one thread, because end
 * ignores its name and closes the section opened most recently.
 */
package com.uc.base.util.monitor;

import android.os.Trace;
import android.view.View;

/** Sections in the system trace (visible in a systrace / Perfetto capture). */
public class PerfTracer {
    protected PerfTracer() {
    }

    public static void begin(String name) {
        // A null or empty name becomes "perf", so every section has a label.
        Trace.beginSection(name == null || name.length() == 0 ? "perf" : name);
    }

    public static void end(String name) {
        Trace.endSection();
    }

    public static void beginTrace(View view, String name) {
        // A given name wins; otherwise the view's simple class name is used, or "perf" when there
        // is no view either.
        begin(name == null || name.length() == 0 ? (view == null ? "perf" : view.getClass().getSimpleName()) : name);
    }

    public static void endTrace(String name) {
        end(name);
    }
}
