/*
 * A settings row that swaps the detail text for a switch at the right and can show a subtitle
 * under the title. The switch takes no clicks itself. A tap anywhere on the row flips it, then
 * sends the row's action index as the base row does, so the handler can read the new state through
 * isChecked.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventListener;

/** A settings row with a switch and an optional subtitle; a tap flips the switch and reports. */
public class SettingSwitchItem extends SettingItemView {
    final Switch switchView;
    final TextView subtitleView;

    public SettingSwitchItem(Context context, EventListener eventListener, String title) {
        super(context, eventListener, title, (byte) 0);
        // The base row's detail text sits at the same right edge as the switch, so it is removed
        // first.
        removeDetail();
        switchView = new Switch(context);
        // Because the switch does not take clicks, a tap on it reaches the row, and the state
        // changes only in onClick.
        switchView.setClickable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(switchView, params);
        subtitleView = new TextView(context);
        subtitleView.setVisibility(GONE);
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(-2, -2);
        // Placed by the base row's title id, so the subtitle starts under the title and lines up
        // with its left edge.
        subParams.addRule(BELOW, TITLE_ID);
        subParams.addRule(ALIGN_LEFT, TITLE_ID);
        addView(subtitleView, subParams);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        // A null or empty subtitle hides the view, so it takes no room in the row.
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The switch flips before the event is sent, so the handler sees the new state. The flip
        // happens even with no action index set; then nothing is reported.
        switchView.setChecked(!switchView.isChecked());
        super.onClick(v);
    }
}
