/*
 * isMainProcess compares the current process name with the package name. getProcessName asks
 * Application on API 28 and above, and otherwise searches the running processes for this pid.
 */
package com.uc.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/** Facts about the current process. */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Reached when the service, the process list or a matching pid is missing.
        return null;
    }

    /** True in the process named after the package, or when the name cannot be found. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getProcessName(context);
        // A null name counts as main, while a name such as "pkg:remote" under package "pkg" gives
        // false.
        return name == null || name.equals(context.getPackageName());
    }
}
