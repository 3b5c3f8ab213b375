/*
 * Holds the string loader's language and whether it follows the system locale, as static values.
 */
package com.uc.framework.resources;

/** Language setting of the StringResourceLoader resources (the start fixes it). */
public final class StringResourceLoader {
    /**
     * Takes LanguageConfig.language at class initialization; only setLanguage changes it
     * afterwards.
     */
    private static String language = LanguageConfig.language;
    private static boolean followSystemLocale = true;

    private StringResourceLoader() {
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setFollowSystemLocale(boolean follow) {
        followSystemLocale = follow;
    }

    public static boolean isFollowSystemLocale() {
        return followSystemLocale;
    }
}
