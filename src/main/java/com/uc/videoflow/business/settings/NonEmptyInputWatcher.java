/*
 * Watches the contact field and enables the owning window's submit button, restyling it yellow,
 * only when the feedback field already holds text, so contact input by itself cannot make the form
 * submittable.
 */
package com.uc.videoflow.business.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

final class NonEmptyInputWatcher implements TextWatcher {
    final FeedbackWindow owner;

    NonEmptyInputWatcher(FeedbackWindow feedbackWindow) {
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
        // The check reads the feedback field, not the edited contact text s. An empty feedback
        // field leaves the button as it was. Nothing here disables the button or turns it grey.
        if (!TextUtils.isEmpty(owner.feedbackEdit.getText())) {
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
}
