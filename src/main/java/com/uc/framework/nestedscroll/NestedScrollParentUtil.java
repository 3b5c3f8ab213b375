/*
 * Static forwarders from a nested-scrolling child to its ViewParent's nested-scroll callbacks,
 * taking the parent as their first argument. Only onStartNestedScroll guards its call: a parent
 * whose class lacks the method throws AbstractMethodError, which becomes false. The other
 * forwarders call the parent directly and return its answer.
 */
package com.uc.framework.nestedscroll;

import android.view.View;
import android.view.ViewParent;

/** Calls into a nested-scrolling parent; a parent that does not take part answers no. */
public final class NestedScrollParentUtil {
    private NestedScrollParentUtil() {
    }

    /**
     * Returning false here makes the child act as if the parent declined the scroll, so it goes on
     * without a nested parent.
     */
    public static boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes) {
        try {
            return parent.onStartNestedScroll(child, target, axes);
        } catch (AbstractMethodError e) {
            return false;
        }
    }

    public static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes) {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    public static void onStopNestedScroll(ViewParent parent, View target) {
        parent.onStopNestedScroll(target);
    }

    public static void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * The parent writes the distances it took into consumed, index 0 for x and index 1 for y.
     */
    public static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    /**
     * Returns whether the parent reacted to the fling.
     */
    public static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }
}
