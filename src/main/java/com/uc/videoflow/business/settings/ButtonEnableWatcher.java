/*
 * Watches the feedback text field and, after any edit, switches the owning window's submit button
 * from its initial disabled grey look to enabled, with yellow text and a yellow pill background.
 */
package com.uc.videoflow.business.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

final class ButtonEnableWatcher implements TextWatcher {
    final FeedbackWindow owner;

    ButtonEnableWatcher(FeedbackWindow feedbackWindow) {
        owner = feedbackWindow;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including one that leaves the field empty, and nothing here disables
        // the button again. The pill is built with the same radius and width arguments as the grey
        // one the window creates; only the colour differs.
        owner.submitButton.setEnabled(true);
        owner.submitText.setTextColor(ThemeManager.getInstance().theme
                .getColor("default_yellow"));
        owner.submitButton.setBackgroundDrawable(DrawableUtils.createPillDrawable(
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12),
                1,
                ThemeManager.getInstance().theme
                        .getColor("default_yellow")));
    }

}
