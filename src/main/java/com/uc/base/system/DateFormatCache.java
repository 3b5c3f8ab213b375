package com.uc.base.system;

/** {@link DateFormats} under the name the subscribe list uses. */
public final class DateFormatCache extends DateFormats {
    private DateFormatCache() {
    }
}
