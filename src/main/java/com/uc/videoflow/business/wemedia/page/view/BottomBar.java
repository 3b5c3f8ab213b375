/*
 * Builds a horizontal row of centred single-line entries from a list of menu sections, optionally
 * led by a chat entry, and turns taps on them into events for eventDispatcher. bind may be called
 * again at any time: it drops the old entries and rebuilds them, and applyTheme recolours the bar
 * and every entry it created.
 */
package com.uc.videoflow.business.wemedia.page.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.model.ChatSection;

import java.util.List;

/**
 * The bar under an account's chat: a chat entry (event 21) when the account takes messages, then
 * the menu entries, each reported with its section and on-screen rect (event 20).
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    public boolean followed;

    public View followView;

    /** Receives the bar's events. */
    public EventListener eventDispatcher;

    /**
     * The chat entry from the last bind, or null when that bind had no chat; onClick tells it
     * apart from menu entries by identity.
     */
    private View chatView;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the bar: the chat entry when withChat is set, then one entry per menu section.
     */
    public void bind(boolean withChat, List menus) {
        removeAllViews();
        // Cleared so that a bind without chat leaves no stale entry that onClick could still
        // match.
        chatView = null;
        if (withChat) {
            chatView = createEntry("\u2328");
            addView(chatView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (menus != null) {
            for (Object item : menus) {
                if (item instanceof ChatSection) {
                    View entry = createEntry(((ChatSection) item).name);
                    entry.setTag(item);
                    // Zero width with weight 1 makes the menu entries share equally the width left
                    // after the wrap-content chat entry.
                    addView(entry, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                }
            }
        }
        applyTheme();
    }

    private View createEntry(String label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setOnClickListener(this);
        // Padding scales with screen density; for example, 480 dpi gives 48 px on each side.
        int padding = getResources().getDisplayMetrics().densityDpi / 10;
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (eventDispatcher == null) {
            return;
        }
        EventMessage m = EventMessage.obtain();
        if (v == chatView) {
            eventDispatcher.handleEvent(21, m, null);
        } else if (v.getTag() instanceof ChatSection) {
            // The screen location plus the view size gives the entry's rect; for example, an entry
            // at (100, 1800) sized 200x96 gives Rect(100, 1800, 300, 1896).
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            m.put(EventKeys.KEY_SECTION, v.getTag());
            m.put(EventKeys.KEY_RECT, new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight()));
            eventDispatcher.handleEvent(20, m, null);
        }
        // The message goes back to its pool right after dispatch, so handlers must not keep it.
        m.recycle();
    }

    public void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_white"));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            }
        }
    }
}
