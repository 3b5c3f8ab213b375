package com.uc.base.crash;

import android.content.Context;

import com.uc.framework.core.FrameworkEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records uncaught exceptions of the process into files under the app's data directory, with the
 * state known at the time (foreground, first run, library directory). Nothing is sent anywhere.
 * After recording, the previous handler runs as before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler sInstance;
    private static File sCrashDir;
    private static String sLibDir;
    private static boolean sFirstRun;
    private static boolean sForeground;
    private static boolean sExiting;
    private static FrameworkEnvironment sEnvironment;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void init(Context context) {
        if (sInstance != null) {
            return;
        }
        sCrashDir = new File(context.getApplicationInfo().dataDir, "crash");
        sInstance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(sInstance);
    }

    public static void initCrashInfo(String libDir, boolean isFirstRun) {
        sLibDir = libDir;
        sFirstRun = isFirstRun;
    }

    public static void setForeground(boolean foreground) {
        sForeground = foreground;
    }

    public static void setEnvironment(FrameworkEnvironment environment) {
        sEnvironment = environment;
    }

    /** Marks a normal exit, so a crash while the process is being torn down is told apart. */
    public static void onExit() {
        sExiting = true;
    }

    /** The directory the crash records are written to, or null before init. */
    public static File getCrashDir() {
        return sCrashDir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            record(thread, ex);
        } catch (Throwable ignored) {
            // Recording must never hide the original crash.
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    private static void record(Thread thread, Throwable ex) throws Exception {
        if (sCrashDir == null || (!sCrashDir.exists() && !sCrashDir.mkdirs())) {
            return;
        }
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(System.currentTimeMillis()).append('\n');
        sb.append("thread=").append(thread.getName()).append('\n');
        sb.append("foreground=").append(sForeground).append('\n');
        sb.append("firstRun=").append(sFirstRun).append('\n');
        sb.append("exiting=").append(sExiting).append('\n');
        sb.append("framework=").append(sEnvironment != null).append('\n');
        sb.append("libDir=").append(sLibDir).append('\n');
        sb.append(trace);
        String name = "crash_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log";
        FileOutputStream out = new FileOutputStream(new File(sCrashDir, name));
        try {
            out.write(sb.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
