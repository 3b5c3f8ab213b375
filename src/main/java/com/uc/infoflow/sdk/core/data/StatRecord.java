package com.uc.infoflow.sdk.core.data;

/**
 * One stat record of a shown or played item: how long, and extra values.
 */
public class StatRecord {
    public long duration;
    public Object extra;

    public StatRecord() {
    }
}
