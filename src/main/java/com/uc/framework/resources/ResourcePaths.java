package com.uc.framework.resources;

/** Where the app keeps its own resource files: its files directory, with a trailing slash. */
public final class ResourcePaths {
    private ResourcePaths() {
    }

    public static String getRootPath() {
        return ResourceFile.getRootDir() + "/";
    }
}
