package com.uc.framework.ui.widget;

/** Told when the shown page changes. */
public interface OnPageChangeListener {
    void onPageChanged(int current, int previous);
}
