/*
 * Static reads of UcParamService parameters: text passes through, int reads use the service's
 * getInt with default 0 unless given, and getNumber parses a long itself.
 */
package com.uc.config;

import com.uc.param.UcParamService;

/** Static reads of the server parameters in {@link UcParamService}, as text or as numbers. */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static String getValue(String key) {
        return UcParamService.getInstance().get(key);
    }

    public static String getString(String key) {
        return getValue(key);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return UcParamService.getInstance().getInt(key, defValue);
    }

    public static int getIntValue(String key) {
        return getInt(key, 0);
    }

    public static long getNumber(String key) {
        String value = getValue(key).trim();
        // Trims first; empty, non-numeric or out-of-range text gives 0, e.g. " 42 " gives 42 and
        // "4.2" gives 0.
        try {
            return value.length() == 0 ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
