// Stand-in for the Apollo player's global options (com.uc.apollo): kept by id.
package com.uc.apollo;

import java.util.HashMap;
import java.util.Map;

public final class Settings {
    private static final Map<Integer, String> OPTIONS = new HashMap<Integer, String>();

    private Settings() {
    }

    public static synchronized void setOption(int id, String value) {
        OPTIONS.put(id, value);
    }
}
