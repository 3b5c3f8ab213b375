package com.uc.videoflow.webcontent.block;

import com.uc.param.UcParamService;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * URL patterns of page resources (ads, trackers) that are not loaded. The patterns come from the
 * server parameter {@link #PARAM_KEY}, a JSON array of regexes, and are replaced whenever the
 * server sends it again.
 */
public final class ResourceBlocker implements UcParamService.ParamListener {
    public static final String PARAM_KEY = "infoflow_block_rules";
    private static final ResourceBlocker INSTANCE = new ResourceBlocker();
    public final List<Pattern> blockPatterns = new CopyOnWriteArrayList<Pattern>();

    private ResourceBlocker() {
        UcParamService params = UcParamService.getInstance();
        load(params.getValue(PARAM_KEY));
        params.registerListener(PARAM_KEY, this);
    }

    public static ResourceBlocker getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean onParamChanged(LoadType type, String key, String value) {
        load(value);
        return false;
    }

    /** Replaces the patterns with those of value; a value that is not a JSON array leaves none. */
    private synchronized void load(String value) {
        List<Pattern> old = new ArrayList<Pattern>(blockPatterns);
        JSONArray array;
        try {
            array = new JSONArray(value);
        } catch (Exception e) {
            array = new JSONArray();
        }
        for (int i = 0; i < array.length(); i++) {
            String regex = array.optString(i);
            if (regex.length() > 0) {
                try {
                    block(regex);
                } catch (RuntimeException e) {
                    // A pattern that does not compile is skipped.
                }
            }
        }
        // The new patterns go in before the old ones leave, so a page loading meanwhile is never unblocked.
        blockPatterns.removeAll(old);
    }

    public final void block(String regex) {
        blockPatterns.add(Pattern.compile(regex));
    }
}
