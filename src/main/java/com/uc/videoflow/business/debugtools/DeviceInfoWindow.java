/*
 * Shows a scrollable window listing the device's dn, device token and the external and internal
 * key values from SecureKeyManager. All values are joined into one text block inside a vertical
 * layout, followed by a divider.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.base.secure.SecureKeyManager;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.prefs.PrefsStore;
import com.uc.core.data.ParamStore;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.settings.SettingDivider;

public final class DeviceInfoWindow extends DefaultWindow {
    private LinearLayout contentLayout;

    public DeviceInfoWindow(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        setTitle(ThemeUtil.getStringById(R.string.test_info));
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(true);
        this.contentLayout = new LinearLayout(getContext());
        // Orientation 1 is vertical. The params are match_parent wide and wrap_content high, with
        // equal left and right margins taken from a dialog dimension.
        this.contentLayout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
        layoutParams.rightMargin = layoutParams.leftMargin;
        StringBuilder stringBuilder = new StringBuilder("DN     :     ");
        // The dn from ParamStore is preferred, and an empty one falls back to the stored "UBIDn"
        // preference. Each entry ends with a blank line.
        String dn = ParamStore.getInstance().getParam("dn");
        String text = stringBuilder.append(StringUtils.isEmpty(dn) ? PrefsStore.getStringValue("UBIDn") : dn)
                .append("\n\n").toString() + "DeviceToken :     " + PrefsStore.getStringValue("device_id") + "\n\n";
        SecureKeyManager keyManager = SecureKeyManager.getInstance();
        // A missing key object shows an empty value instead of "null".
        text = text + "外部密钥 :     " + (keyManager.externalKey == null ? "" : keyManager.externalKey.value) + "\n\n";
        SecureKeyManager keyManager2 = SecureKeyManager.getInstance();
        text = text + "内部密钥 :     " + (keyManager2.internalKey == null ? "" : keyManager2.internalKey.value) + "\n\n";
        TextView textView = new TextView(getContext());
        textView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        textView.setTextSize(12.0f);
        textView.setText(text);
        this.contentLayout.addView(textView, layoutParams);
        SettingDivider.create(getContext(), this.contentLayout);
        // The same layout params object is reused for the text view and for the layout inside the
        // scroll view.
        scrollView.addView(this.contentLayout, layoutParams);
        this.contentLayer.addView(scrollView, getContentLayoutParams());
    }
}
