// Stand-in for the stats SDK's event body (com.wa.base.wa): an ordered map of fields.
package com.wa.base.wa;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatEvent {
    /** No default fields asked for. */
    public static final int DEFAULTS_NONE = 0;
    /** The SDK's basic default fields asked for. */
    public static final int DEFAULTS_BASIC = 1;
    /** All of the SDK's default fields asked for. */
    public static final int DEFAULTS_FULL = 2;

    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
    private int defaults = DEFAULTS_NONE;

    public StatEvent put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public StatEvent add(String key, String value) {
        return put(key, value);
    }

    public StatEvent addParam(String key, String value) {
        return put(key, value);
    }

    /** Asks for all of the SDK's default fields to be sent along (nothing is sent here). */
    public StatEvent withDefaults() {
        defaults = DEFAULTS_FULL;
        return this;
    }

    /** Asks for the SDK's basic default fields to be sent along (nothing is sent here). */
    public StatEvent withBasicDefaults() {
        defaults = DEFAULTS_BASIC;
        return this;
    }

    public int getDefaults() {
        return defaults;
    }

    /** The finished event; fields added later still belong to it. */
    public StatEvent build() {
        return this;
    }

    public Map<String, String> getFields() {
        return Collections.unmodifiableMap(fields);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
