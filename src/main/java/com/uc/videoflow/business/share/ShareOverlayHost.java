/*
 * Builds and runs the platform chooser as a full-screen translucent window, in which rootView
 * holds a clickable container with the PlatformPanel pinned to its bottom. bindIntent keeps the
 * intent, and refresh fills the row from listener.getPlatforms(). Each item carries its
 * ShareTarget as the view tag, and onClick uses that tag to tell a platform tap from a tap on the
 * cancel button, the dim area or the guide. A platform tap gives the target a copy of the kept
 * intent, hands it to the listener and closes the window. The selecting flag blocks further
 * platform taps until prepareShow or resetSelection clears it.
 */
package com.uc.videoflow.business.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.business.share.model.ShareTarget;

import java.util.ArrayList;

/**
 * The platform chooser laid over the window: a dimmed container holding a row of the platforms
 * the listener offers. A platform tap goes to the listener; a tap outside closes the chooser.
 */
public class ShareOverlayHost implements View.OnClickListener {

    public interface Listener {
        default void onPlatformSelected(ShareTarget target) {
        }

        default void onPlatformDialogDismissed() {
        }

        default void onPanelVisibilityChanged(boolean animated) {
        }

        default void onEmotionPanelOpen(Intent intent) {
        }

        /**
         * The default offers nothing, which leaves the row empty. refresh casts every element to
         * ShareTarget, so any other type throws ClassCastException.
         */
        default ArrayList getPlatforms() {
            return new ArrayList();
        }
    }

    /** The bottom panel with the platform row and the action button. */
    public static final class PlatformPanel extends LinearLayout {
        /**
         * refresh empties this row and fills it again.
         */
        public final LinearLayout itemRow;
        /**
         * This button carries no ShareTarget tag, so a tap on it only dismisses the chooser.
         */
        public final TextView actionButton;

        PlatformPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            itemRow = new LinearLayout(context);
            actionButton = new TextView(context);
            actionButton.setText(android.R.string.cancel);
            actionButton.setGravity(Gravity.CENTER);
            addView(itemRow, new LayoutParams(-1, -2));
            addView(actionButton, new LayoutParams(-1, -2));
        }
    }

    public final Context mContext;
    public final FrameLayout rootView;
    public final FrameLayout container;
    public final PlatformPanel panel;
    public final WindowManager.LayoutParams layoutParams;
    public Listener listener;
    public int entranceType = -1;
    /**
     * Each selected target gets its own copy of this intent, never this object.
     */
    public Intent lastIntent;
    private View guideView;
    /**
     * Set by the first platform tap so that a second quick tap is dropped before the window goes
     * away.
     */
    private boolean selecting;

    public ShareOverlayHost(Context context) {
        mContext = context;
        rootView = new FrameLayout(context);
        container = new FrameLayout(context);
        // A tap on the container has no tag, so onClick dismisses the chooser.
        container.setOnClickListener(this);
        rootView.addView(container, new FrameLayout.LayoutParams(-1, -1));
        panel = new PlatformPanel(context);
        panel.actionButton.setOnClickListener(this);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(-1, -2);
        panelParams.gravity = Gravity.BOTTOM;
        container.addView(panel, panelParams);
        // TRANSLUCENT lets the background colour set on the container show what lies beneath.
        // FLAG_NOT_TOUCH_MODAL sends touches outside the window's bounds to the windows behind it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Keeps the intent to share and lists the platforms offered for it. */
    public void bindIntent(Intent intent) {
        lastIntent = intent;
        refresh();
    }

    public boolean isPortrait() {
        // Every orientation other than landscape counts as portrait, an undefined one included.
        return mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** animated: fade the dim background in after the panel is shown. */
    public void prepareShow(boolean animated) {
        // Clearing the flag here lets a newly shown chooser accept a tap again. The background
        // starts transparent, and the posted fade task runs only after the current layout work on
        // the container's queue.
        selecting = false;
        container.setBackgroundColor(Color.TRANSPARENT);
        if (animated) {
            container.post(new OverlayFadeInTask(this));
        }
    }

    public void refresh() {
        // Old items are removed first so that a repeated call does not add them twice. With no
        // listener the row stays empty.
        panel.itemRow.removeAllViews();
        if (listener == null) {
            return;
        }
        for (Object o : listener.getPlatforms()) {
            ShareTarget target = (ShareTarget) o;
            TextView item = new TextView(mContext);
            item.setText(target.title);
            item.setGravity(Gravity.CENTER);
            if (target.icon != null) {
                // The icon is drawn above the title.
                item.setCompoundDrawablesWithIntrinsicBounds(null, target.icon, null, null);
            }
            // onClick reads this tag to recognise a platform tap.
            item.setTag(target);
            item.setOnClickListener(this);
            // Zero width with weight 1 splits the row evenly, so four platforms each take a
            // quarter of it.
            panel.itemRow.addView(item, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    /** The theme changed: the platform row is built again. */
    public void onRefresh() {
        refresh();
    }

    /** Allows the next platform tap. */
    public void resetSelection() {
        selecting = false;
    }

    /** The first-use guide laid over the chooser. */
    public View getGuideView() {
        // The guide is made once and reused. A tap on it removes it from container without closing
        // the chooser.
        if (guideView == null) {
            TextView guide = new TextView(mContext);
            guide.setOnClickListener(this);
            guideView = guide;
        }
        return guideView;
    }

    public void dismiss() {
        // The view is removed only while it is attached, so a second dismiss does not fail. The
        // listener is still told on every call.
        if (rootView.getParent() != null) {
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).removeView(rootView);
        }
        if (listener != null) {
            listener.onPlatformDialogDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        // The guide is checked first because it has no tag and would otherwise dismiss the
        // chooser.
        if (v == guideView) {
            container.removeView(guideView);
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ShareTarget) {
            if (selecting) {
                return;
            }
            selecting = true;
            ShareTarget target = (ShareTarget) tag;
            // With no bound intent the target keeps whatever intent it already had.
            if (lastIntent != null) {
                target.intent = new Intent(lastIntent);
            }
            if (listener != null) {
                listener.onPlatformSelected(target);
            }
            // Dismissing comes after the listener so the listener sees the selection before the
            // dismissal callback.
            dismiss();
        } else {
            dismiss();
        }
    }
}
