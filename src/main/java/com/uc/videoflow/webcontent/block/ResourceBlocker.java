package com.uc.videoflow.webcontent.block;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * URL patterns of page resources (ads, trackers) that are not loaded.
 */
public final class ResourceBlocker {
    private static final ResourceBlocker INSTANCE = new ResourceBlocker();
    public final List<Pattern> blockPatterns = new CopyOnWriteArrayList<Pattern>();

    private ResourceBlocker() {
    }

    public static ResourceBlocker getInstance() {
        return INSTANCE;
    }

    public final void block(String regex) {
        blockPatterns.add(Pattern.compile(regex));
    }
}
