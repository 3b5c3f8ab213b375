/*
 * Builds a window with a vertical list of three rows: the software agreement, the privacy
 * agreement and the user-experience program. Each row is a settings row of one height taken from
 * resources. A tap on a row hands its action index to the event listener, which opens the page.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

/** Lists the legal pages; each row sends its command (262, 263, 264) to open the page. */
public class AgreementSettingsWindow extends DefaultWindow {
    public AgreementSettingsWindow(Context context, WindowCallbacks callbacks, EventListener eventListener) {
        super(context, callbacks);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // All three rows share this one height.
        int height = (int) ResTools.getDimensionSize(R.dimen.setting_item_height);
        addRow(list, new SettingItemView(context, eventListener, ResTools.getStringById(R.string.setting_software_agreement)), 262, height);
        addRow(list, new SettingItemView(context, eventListener, ResTools.getStringById(R.string.setting_private_agreement)), 263, height);
        addRow(list, new SettingItemView(context, eventListener, ResTools.getStringById(R.string.setting_user_experience_improvement)), 264, height);
        // The list goes into the window's content layer with the window's own content params.
        contentLayer.addView(list, getContentLayoutParams());
    }

    private static void addRow(LinearLayout list, SettingItemView row, int action, int height) {
        // Setting the index also installs the row's click handler. A row added without this call
        // would ignore taps.
        row.setActionIndex(action);
        // -1 is MATCH_PARENT, so each row spans the list's width at the fixed height.
        list.addView(row, new LinearLayout.LayoutParams(-1, height));
    }
}
