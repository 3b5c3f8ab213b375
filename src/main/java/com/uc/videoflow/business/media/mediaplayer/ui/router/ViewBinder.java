/*
 * Tests a rule table against the current value of each level slot. refresh walks the view ids in
 * the order their first rule was added and tries each view's rules in insertion order. The first
 * matching rule's value goes to the callback, and a view with no matching rule gets no call.
 */
package com.uc.videoflow.business.media.mediaplayer.ui.router;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current value of each level slot and the rules per view id; refresh() hands each view
 * the value of its first matching rule.
 */
public class ViewBinder {

    /** Receives the value bound to a view id. Implementors override the spelling they use. */
    public interface BinderCallback {
        default void onBind(int viewId, Object value) {
        }

        default void onStateUpdate(int viewId, Object value) {
        }

        default void update(int viewId, Object value) {
        }

        default void onEvent(int viewId, Object value) {
        }
    }

    public static final class Item {
        public int currentValue;
    }

    static final class Rule {
        final int[] masks;
        final Object value;

        Rule(int[] masks, Object value) {
            this.masks = masks;
            this.value = value;
        }
    }

    public final List<Item> items = new ArrayList<Item>();
    final Map<Integer, List<Rule>> rules = new LinkedHashMap<Integer, List<Rule>>();
    public BinderCallback callback;

    /**
     * 0 is what a null level leaves in a slot, and no mask can match it.
     */
    public static boolean isValidValue(int value) {
        return value != 0;
    }

    void addRule(int viewId, int[] masks, Object value) {
        List<Rule> list = rules.get(viewId);
        if (list == null) {
            list = new ArrayList<Rule>();
            rules.put(viewId, list);
        }
        list.add(new Rule(masks, value));
    }

    private boolean matches(Rule rule) {
        for (int i = 0; i < items.size(); i++) {
            // Masks missing at the end of a rule count as -1 and match any non-zero slot, and
            // masks beyond the slot count are never read. With no slots at all, every rule
            // matches.
            int mask = i < rule.masks.length ? rule.masks[i] : -1;
            if ((mask & items.get(i).currentValue) == 0) {
                return false;
            }
        }
        return true;
    }

    public void refresh() {
        if (callback == null) {
            return;
        }
        for (Map.Entry<Integer, List<Rule>> entry : rules.entrySet()) {
            for (Rule rule : entry.getValue()) {
                if (matches(rule)) {
                    int vid = entry.getKey();
                    // All four spellings get the same id and value in this order, so an
                    // implementor overriding one of them is called once per matched view on each
                    // refresh.
                    callback.onBind(vid, rule.value);
                    callback.onStateUpdate(vid, rule.value);
                    callback.update(vid, rule.value);
                    callback.onEvent(vid, rule.value);
                    break;
                }
            }
        }
    }
}
