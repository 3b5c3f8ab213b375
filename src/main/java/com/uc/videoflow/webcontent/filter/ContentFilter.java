package com.uc.videoflow.webcontent.filter;

import com.uc.param.UcParamService;
import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The content rules that pages are opened by; the first rule whose pattern is found in a URL
 * applies to it. The rules come from the server parameter {@link #PARAM_KEY}, a JSON array of
 * {"pattern": regex, "action": name}, and are replaced whenever the server sends it again.
 */
public final class ContentFilter implements UcParamService.ParamListener {
    public static final String PARAM_KEY = "infoflow_page_rules";
    private static final List<InfoFlowItem> rules = new ArrayList<InfoFlowItem>();

    public ContentFilter() {
        UcParamService params = UcParamService.getInstance();
        load(params.getValue(PARAM_KEY));
        params.registerListener(PARAM_KEY, this);
    }

    @Override
    public final boolean onParamChanged(LoadType type, String key, String value) {
        load(value);
        return false;
    }

    /** Replaces the rules with those of value; a value that is not a JSON array leaves none. */
    private static synchronized void load(String value) {
        rules.clear();
        JSONArray array;
        try {
            array = new JSONArray(value);
        } catch (Exception e) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject rule = array.optJSONObject(i);
            if (rule != null && rule.optString("pattern").length() > 0) {
                try {
                    addRule(new InfoFlowItem(rule.optString("pattern"), rule.optString("action")));
                } catch (RuntimeException e) {
                    // A pattern that does not compile is skipped.
                }
            }
        }
    }

    public static synchronized void addRule(InfoFlowItem rule) {
        rules.add(rule);
    }

    public static synchronized InfoFlowItem findRule(String url) {
        if (url == null) {
            return null;
        }
        for (InfoFlowItem rule : rules) {
            if (rule.pattern.matcher(url).find()) {
                return rule;
            }
        }
        return null;
    }
}
