package com.uc.framework.nestedscroll;

import android.view.ViewGroup;

/** State of a nested-scrolling parent: the axes of the nested scroll it accepted. */
public final class NestedScrollParentHelper {
    public final ViewGroup viewGroup;
    public int nestedScrollAxes;

    public NestedScrollParentHelper(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
