/*
 * Moves up to four views into this FrameLayout so they can be animated together, and later returns
 * each one to its old parent at its old position. attachChatViews and attachPreviewViews record
 * each view's parent and index. finishSwitch undoes both, resets the views' translation and alpha,
 * drops the animator and detaches the panel, which makes isAvailable true again.
 */
package com.uc.videoflow.business.wemedia.page.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * The layer that animates between an account's chat (menu bar and pages) and the message input
 * (toolbar and content). While it animates, the four views are moved into it; finishSwitch
 * puts them back and clears the animation.
 */
public class SwitchPanel extends FrameLayout {

    public AnimatorSet animator;

    public View chatBar;

    public View chatContent;

    public View previewBar;

    public View previewContent;

    /**
     * 48 dp converted to pixels; for example, 144 px at density 3.
     */
    public final float slideDistance;

    final Object owner;

    private ViewGroup chatBarParent;
    private ViewGroup chatContentParent;
    private ViewGroup previewBarParent;
    private ViewGroup previewContentParent;
    /**
     * The index each view had in its old parent; an entry is removed when its view is put back.
     */
    private final HashMap<View, Integer> originalIndex = new HashMap<>();

    public SwitchPanel(Context context, Object panelOwner) {
        super(context);
        this.owner = panelOwner;
        this.slideDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    public final boolean isIdle() {
        return animator == null || !animator.isRunning();
    }

    public final boolean isAvailable() {
        return isIdle() && getParent() == null;
    }

    public final void attachChatViews(View bar, View content) {
        chatBar = bar;
        chatContent = content;
        chatBarParent = moveHere(bar);
        chatContentParent = moveHere(content);
    }

    public final void attachPreviewViews(View bar, View content) {
        previewBar = bar;
        previewContent = content;
        previewBarParent = moveHere(bar);
        previewContentParent = moveHere(content);
    }

    private ViewGroup moveHere(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            originalIndex.put(view, parent.indexOfChild(view));
            parent.removeView(view);
        }
        // FrameLayout draws later children above earlier ones, so the attach order sets the
        // stacking.
        addView(view);
        return parent;
    }

    private static void moveBack(SwitchPanel panel, View view, ViewGroup parent) {
        if (view == null) {
            return;
        }
        view.setTranslationY(0);
        view.setAlpha(1);
        Integer index = panel.originalIndex.remove(view);
        // Only a view still held by the panel is moved; a view with no recorded parent is just
        // removed from the panel.
        if (view.getParent() == panel) {
            panel.removeView(view);
            if (parent != null) {
                // The index is clamped to the parent's current size, and a missing index appends;
                // for example, a recorded 3 with 2 children left inserts at 2.
                parent.addView(view, index == null || index < 0
                        ? -1 : Math.min(index, parent.getChildCount()));
            }
        }
    }

    public static void finishSwitch(SwitchPanel panel) {
        // Views go back in the reverse of attach order so the recorded indices stay valid when two
        // views share a parent: from [A, bar, content], bar and content both record 1, and
        // restoring content and then bar rebuilds [A, bar, content].
        moveBack(panel, panel.previewContent, panel.previewContentParent);
        moveBack(panel, panel.previewBar, panel.previewBarParent);
        moveBack(panel, panel.chatContent, panel.chatContentParent);
        moveBack(panel, panel.chatBar, panel.chatBarParent);
        panel.chatBar = null;
        panel.chatContent = null;
        panel.previewBar = null;
        panel.previewContent = null;
        panel.animator = null;
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
