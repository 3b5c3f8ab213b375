/*
 * Settings row with a toggle switch bound to one boolean preference key. The constructor first
 * writes false to that key and then reads it back, with true as the default, into the switch.
 * Clicks on either the row or the switch reach onClick. It flips the switch when the row itself
 * was tapped, forces the switch back off with a toast if it is now on, and stores the switch's
 * final state under the same key.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.settings.SettingItemView;
import com.uc.videoflow.channel.widget.base.ToggleSwitch;

public final class SwitchSettingItem extends SettingItemView implements View.OnClickListener {
    private ToggleSwitch switchView;

    public SwitchSettingItem(Context context, EventListener eventListener, String title) {
        super(context, eventListener, title, (byte) 0);
        PrefsStore.setBoolean("BA86058B03901D60ED53AE3BF6B48164", false);
        // Padding is half the display density, truncated to int first: density 3.0 gives 3/2 = 1,
        // and density 1.5 gives (int)1.5 = 1, then 1/2 = 0.
        int i = ((int) getContext().getResources().getDisplayMetrics().density) / 2;
        this.switchView = new ToggleSwitch(getContext());
        this.switchView.setOnClickListener(this);
        this.switchView.setChecked(PrefsStore.getBoolean("BA86058B03901D60ED53AE3BF6B48164", true));
        this.switchView.setPadding(i, i, i, i);
        this.switchView.setSwitchHeight((int) ThemeUtil.getDimensionSize(R.dimen.setting_switch_heigth));
        this.switchView.reloadColors();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.setting_switch_width), (int) ThemeUtil.getDimensionSize(R.dimen.setting_switch_heigth));
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_margin);
        addView(this.switchView, layoutParams);
        setOnClickListener(this);
    }

    /**
     * The index is ignored; this only registers the row as its own click listener again.
     */
    @Override
    public final void setActionIndex(int i) {
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        boolean checked = true;
        // A tap on the switch itself is not flipped here, so the switch's state at this point
        // stands as the user's choice. A tap anywhere else on the row is turned into a toggle.
        if (view != this.switchView) {
            this.switchView.setChecked(!this.switchView.isChecked());
        }
        // Turning the switch on always fails and resets it
        if (this.switchView.isChecked()) {
            Toast.makeText(getContext(), ThemeUtil.getStringById(R.string.test_wa_test_open_failed), 0).show();
            this.switchView.setChecked(false);
        }
        String prefKey = "BA86058B03901D60ED53AE3BF6B48164";
        // checked ends up mirroring the switch's final state, and that value is what gets stored.
        if (!this.switchView.isChecked()) {
            checked = false;
        }
        PrefsStore.setBoolean(prefKey, checked);
    }

    @Override
    public final void refreshTheme() {
        // The base theme refresh runs first, then the switch reloads its colors for the new theme.
        super.refreshTheme();
        this.switchView.reloadColors();
    }
}
