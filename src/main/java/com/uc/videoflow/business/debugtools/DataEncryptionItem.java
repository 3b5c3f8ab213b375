/*
 * A debug setting row that shows two UcParamService parameters as one switch. It starts checked
 * only when both parameters are "1". Each click flips the switch, writes the new value to both
 * keys and saves. A mixed state therefore shows as unchecked, and the first click sets both keys
 * to "1".
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.view.View;

import com.uc.param.UcParamService;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.settings.SettingSwitchItem;

/** Switches the encryption of the account-list responses (both encode switches) on or off. */
final class DataEncryptionItem extends SettingSwitchItem {
    static final String COLUMN_SWITCH = "wm_column_encode_switch";
    static final String SUBLIST_SWITCH = "wm_sublist_encode_switch";

    DataEncryptionItem(Context context, EventListener eventListener, String title) {
        super(context, eventListener, title);
        UcParamService params = UcParamService.getInstance();
        setChecked("1".equals(params.get(COLUMN_SWITCH)) && "1".equals(params.get(SUBLIST_SWITCH)));
        setActionIndex(0);
    }

    @Override
    public void onClick(View v) {
        setChecked(!isChecked());
        String value = isChecked() ? "1" : "0";
        UcParamService params = UcParamService.getInstance();
        params.put(COLUMN_SWITCH, value);
        params.put(SUBLIST_SWITCH, value);
        params.save();
    }
}
