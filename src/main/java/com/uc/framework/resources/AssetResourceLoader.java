package com.uc.framework.resources;

/** Language setting of the AssetResourceLoader resources (the start fixes it). */
public final class AssetResourceLoader {
    private static String language = LanguageConfig.language;

    private AssetResourceLoader() {
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }


}
