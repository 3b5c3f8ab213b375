package com.uc.base.util.temp;

/** {@link ThemeUtil} under another name: the same theme resources. */
public final class ResTools extends ThemeUtil {
    private ResTools() {
    }
}
