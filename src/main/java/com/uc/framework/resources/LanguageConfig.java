package com.uc.framework.resources;

/** The language the resources are loaded in. */
public final class LanguageConfig {
    private LanguageConfig() {
    }

    public static String language = "zh-cn";
}
