package com.uc.settings;

import com.uc.prefs.PrefsStore;

/**
 * The settings store under the name its callers use: the same hashed-key preferences as
 * {@link PrefsStore}, whose static accessors it inherits.
 */
public final class SettingsModel extends PrefsStore {
    private SettingsModel() {
    }
}
