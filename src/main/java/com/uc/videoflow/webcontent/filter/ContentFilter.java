package com.uc.videoflow.webcontent.filter;

import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The content rules that pages are opened by; the first rule whose pattern is found in a URL
 * applies to it.
 */
public final class ContentFilter {
    private static final List<InfoFlowItem> rules = new ArrayList<InfoFlowItem>();

    public ContentFilter() {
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
