package com.uc.framework.ui.widget;

/** Told when the selected tab changes. */
public interface OnTabChangedListener {
    void onTabChanged(int current, int previous);
}
