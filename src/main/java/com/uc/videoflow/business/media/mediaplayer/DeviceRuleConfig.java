/*
 * Parses the "v_so_up_rule" parameter into filters on country, two device lists, memory, CPU
 * cores, two SDK-version ranges and a type name. The constructor does all the parsing once.
 * parseParams splits the rule into "||"-separated key:value pairs, and splitList, isWildcard and
 * matchSdkRange decode each value. Fields keep their defaults when a key is missing or the rule is
 * empty. isCountryMatched is the only check computed later; it compares the stored country list
 * against a "cc" entry read from preferences.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Build;

import com.uc.base.util.assistant.Logger;
import com.uc.base.util.text.StringUtils;
import com.uc.config.data.ParamValue;
import com.uc.param.MessageConverter;
import com.uc.config.param.ParamManager;
import com.uc.prefs.PrefsStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DeviceRuleConfig {
    /**
     * Device names from "device1" with any leading "!" stripped; null when the key is absent or is
     * exactly "*".
     */
    List devices1 = null;
    /**
     * True when the "device1" value starts with "!", which marks devices1 as an exclusion list.
     */
    boolean excludeDevice1 = false;
    boolean allDevices1 = false;
    List devices2 = null;
    boolean excludeDevice2 = false;
    boolean allDevices2 = false;
    /**
     * Threshold from the "mem" key; it stays 512 when the key is missing or unparsable, and is
     * reset to 512 when the parsed value is zero or negative.
     */
    int memLimit = 512;
    /**
     * Threshold from the "cy" key; it stays 3 when the key is missing or unparsable, and is reset
     * to 3 when the parsed value is zero or negative.
     */
    int coreLimit = 3;
    private boolean excludeCountry = false;
    private boolean allCountries = false;
    private List countries = null;
    /**
     * Whether the current SDK_INT satisfies the "rom1" range, computed once in the constructor;
     * false when the key is empty.
     */
    boolean rom1Match = false;
    boolean rom2Match = false;
    /**
     * Upper-cased with the English locale so the result does not depend on the device language;
     * null when the key is absent.
     */
    String soType = null;

    public DeviceRuleConfig() {
        ParamValue soConfig;
        String soRuleStr;
        Map soParams;
        String countryStr;
        String deviceStrX;
        String deviceStr2;
        int memValue;
        String sdkRange;
        String cpuCoreStr;

        soConfig = new ParamValue();
        soRuleStr = "";
        // When convert reports failure or the value is empty, soRuleStr stays empty, parseParams
        // returns null, and every field keeps its default.
        if (MessageConverter.convert(ParamManager.getParam("v_so_up_rule"),
                soConfig)) {
            if (!StringUtils.isEmpty(soConfig.getValue())) {
                soRuleStr = StringUtils.normalize(soConfig.getValue());
            }
        }
        soParams = parseParams(soRuleStr);
        // A null or empty map skips every key below, including the memLimit and coreLimit resets.
        if (soParams != null && !soParams.isEmpty()) {
            countryStr = (String) soParams.get("country");
            if (StringUtils.isNotEmpty(countryStr)) {
                // Example: "!US,CA" gives excludeCountry true and countries [US, CA]. "*" gives
                // allCountries true and leaves countries null.
                excludeCountry = countryStr.startsWith("!");
                allCountries = isWildcard(countryStr);
                if (!allCountries) {
                    countries = splitList(countryStr);
                }
            }
            deviceStrX = (String) soParams.get("device1");
            if (StringUtils.isNotEmpty(deviceStrX)) {
                excludeDevice1 = deviceStrX.startsWith("!");
                allDevices1 = isWildcard(deviceStrX);
                if (!allDevices1) {
                    devices1 = splitList(deviceStrX);
                }
            }
            deviceStr2 = (String) soParams.get("device2");
            if (StringUtils.isNotEmpty(deviceStr2)) {
                excludeDevice2 = deviceStr2.startsWith("!");
                allDevices2 = isWildcard(deviceStr2);
                if (!allDevices2) {
                    devices2 = splitList(deviceStr2);
                }
            }
            String memStr = (String) soParams.get("mem");
            if (StringUtils.isNotEmpty(memStr)) {
                memStr = memStr.trim();
                try {
                    // A non-numeric value such as "512M" throws, and memLimit keeps its current
                    // value.
                    memValue = Integer.parseInt(memStr);
                    memLimit = memValue;
                } catch (Exception e) {
                    Logger.processSilentException();
                }
            }
            String rom1 = (String) soParams.get("rom1");
            if (StringUtils.isNotEmpty(rom1)) {
                rom1Match = matchSdkRange(rom1);
            } else {
                rom1Match = false;
            }
            sdkRange = (String) soParams.get("rom2");
            if (StringUtils.isNotEmpty(sdkRange)) {
                rom2Match = matchSdkRange(sdkRange);
            } else {
                rom2Match = false;
            }
            soType = (String) soParams.get("soType");
            if (!StringUtils.isEmpty(soType)) {
                soType = soType.toUpperCase(Locale.ENGLISH);
            }
            if (memLimit <= 0) {
                memLimit = 512;
            }
            cpuCoreStr = (String) soParams.get("cy");
            if (StringUtils.isNotEmpty(cpuCoreStr)) {
                cpuCoreStr = cpuCoreStr.trim();
                try {
                    // memValue is reused here to hold the parsed core count.
                    memValue = Integer.parseInt(cpuCoreStr);
                    coreLimit = memValue;
                } catch (Exception e) {
                    Logger.processSilentException();
                }
            }
            if (coreLimit <= 0) {
                coreLimit = 3;
            }
        }
    }

    /**
     * Reads the "UBICpParam" preference as ';'-separated key:value entries, takes the "cc" entry
     * and tests it against countries, inverting the result for an exclusion list. Returns false
     * when the preference or "cc" is empty, or when no country list was parsed, even for exclusion
     * rules. Only the "*" wildcard returns true without reading the preference.
     */
    public final boolean isCountryMatched() {
        boolean matched;
        String locale;
        locale = null;
        matched = false;

        if (allCountries) {
            return true;
        }

        String ubiParamStr;
        Map ubiParams;
        ubiParamStr = PrefsStore.getStringValue("UBICpParam");
        ubiParams = null;
        if (!StringUtils.isEmpty(ubiParamStr)) {
            String[] entries = StringUtils.split(ubiParamStr, ";");
            ubiParams = new HashMap();
            for (String entry : entries) {
                String[] split = StringUtils.split(entry, ":");
                // Entries without a ':' are skipped; for an entry with more than one ':', only the
                // first two parts are kept.
                if (split.length > 1) {
                    ubiParams.put(split[0], split[1]);
                }
            }
        }
        locale = ubiParams == null ? null : (String) ubiParams.get("cc");
        if (!StringUtils.isEmpty(locale)) {
            if (countries != null) {
                if (!countries.isEmpty()) {
                    matched = countries.contains(locale);
                    if (excludeCountry) {
                        // Example: for the rule "!US", a cc of "US" gives false and a cc of "FR"
                        // gives true.
                        matched = !matched ? true : false;
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Splits on a literal "||", then splits each piece on ':'. A piece that does not give exactly
     * two parts is dropped. Example: "country:US||mem:1024" gives {country=US, mem=1024}. Returns
     * null for empty input.
     */
    private static Map parseParams(String soRuleStr) {
        Map soParams = null;
        if (!StringUtils.isEmpty(soRuleStr)) {
            String[] keyValue = null;
            soParams = new HashMap();
            for (String rule : StringUtils.split(soRuleStr, "\\|\\|")) {
                if (!StringUtils.isEmpty(rule)) {
                    keyValue = StringUtils.split(rule, ":");
                    if (keyValue.length == 2) {
                        soParams.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return soParams;
    }

    /**
     * True only for exactly "*"; values such as "!*" or "**" go to splitList and become a one-item
     * list.
     */
    private static boolean isWildcard(String pattern) {
        return pattern.length() == 1 && pattern.startsWith("*");
    }

    private static List splitList(String input) {
        // Arrays.asList returns a fixed-size list backed by the split array.
        String[] parts = StringUtils.split(input.startsWith("!") ? input.substring(1) : input, ",");
        return Arrays.asList(parts);
    }

    /**
     * Expects at least three comma-separated, non-decreasing integers. Matches when SDK_INT is
     * below the first value, equals any middle value, or is above the last. Example: for
     * "16,19,21,24", SDK 15, 19, 21 and 25 match, and 22 does not. A leading or trailing comma is
     * filled with the int minimum or maximum, so ",21," matches only SDK 21.
     */
    private static boolean matchSdkRange(String sdkRange) {
        boolean inRange;
        String[] parts;
        int[] boundaries;
        int currentSdk;
        int boundary;

        inRange = false;

        if (sdkRange.startsWith(",")) {
            sdkRange = "-2147483648".concat(sdkRange);
        }
        if (sdkRange.endsWith(",")) {
            sdkRange = sdkRange + "2147483647";
        }

        parts = StringUtils.split(sdkRange, ",");
        // A two-value range such as "19,21" gives fewer than three parts and returns false.
        if (parts.length >= 3) {
            int i;
            boundaries = new int[parts.length];
            i = 0;
            while (i < boundaries.length) {
                String boundaryStr = parts[i].trim();
                try {
                    boundary = Integer.parseInt(boundaryStr);
                    boundaries[i] = boundary;
                    if (i > 0) {
                        // A decreasing boundary, as in "21,19,23", returns false before SDK_INT is
                        // checked.
                        if (boundaries[i] < boundaries[i - 1]) {
                            return inRange;
                        }
                    }
                    i++;
                } catch (NumberFormatException e2) {
                    return inRange;
                }
            }

            currentSdk = Build.VERSION.SDK_INT;
            if (currentSdk < boundaries[0]) {
                inRange = true;
            } else {
                for (i = 1; i < boundaries.length - 1; i++) {
                    if (currentSdk == boundaries[i]) {
                        inRange = true;
                        break;
                    }
                }

                if (!inRange) {
                    if (currentSdk > boundaries[boundaries.length - 1]) {
                        inRange = true;
                    }
                }
            }
        }
        return inRange;
    }
}
