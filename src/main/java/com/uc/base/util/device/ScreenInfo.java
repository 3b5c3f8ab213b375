package com.uc.base.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.uc.base.system.context.ContextManager;
import com.uc.videoflow.business.account.core.AccountStore;
import com.uc.videoflow.business.account.data.AccountEntry;
import com.uc.videoflow.business.account.data.AccountList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * {@link DeviceInfo} (the same size fields) plus the hardware the image quality depends on:
 * memory, CPU frequency, cores, ABI and NEON.
 */
public final class ScreenInfo extends DeviceInfo {
    private static Integer sCpuArch;

    private ScreenInfo() {
    }

    /** Total memory in KB. */
    public static long getTotalMemory() {
        Context context = ContextManager.getApplicationContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / 1024;
    }

    /** The highest CPU frequency in kHz, or 0 when unknown. */
    public static long getCpuFrequency() {
        String value = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The primary ABI, with "armeabi-v7a" given as "armv7". */
    public static String getAbi() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return "armeabi-v7a".equals(abi) ? "armv7" : abi;
    }

    /** 1 when the CPU has NEON, 0 when it has not (read from /proc/cpuinfo). */
    public static synchronized int getCpuArch() {
        if (sCpuArch == null) {
            int arch = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String lower = line.toLowerCase();
                    if ((lower.startsWith("features") || lower.startsWith("flags")) && (lower.contains("neon") || lower.contains("asimd"))) {
                        arch = 1;
                        break;
                    }
                }
            } catch (IOException e) {
                arch = 0;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                        // Nothing to do.
                    }
                }
            }
            sCpuArch = arch;
        }
        return sCpuArch;
    }

    /** The id of the last account that signed in on this device, or "" when none did. */
    public static String getUserId() {
        AccountList list = AccountStore.getAccountList();
        if (list.mAccounts.isEmpty()) {
            return "";
        }
        AccountEntry last = list.mAccounts.get(list.mAccounts.size() - 1);
        return last.mUid == null ? "" : last.mUid;
    }

    private static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // Nothing to do.
                }
            }
        }
    }
}
