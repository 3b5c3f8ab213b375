/*
 * Anti-aliased Paint; the mode-byte constructor behaves the same as the default constructor.
 */
package com.uc.framework.ui.widget;

public class ThemePaint extends android.graphics.Paint {
    public ThemePaint() {
        super(ANTI_ALIAS_FLAG);
    }

    public ThemePaint(byte mode) {
        super(ANTI_ALIAS_FLAG);
    }
}
