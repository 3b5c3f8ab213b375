/*
 * Recomputes the share panel's character counter on every text change and stores it in the panel's
 * ShareInputState. A length-limited target gets a remaining count that can go negative and then
 * sets overLimit; any other target gets the typed count. The label and the number are then pushed
 * through updateCount.
 */
package com.uc.videoflow.business.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;

final class InputTextWatcher implements TextWatcher {
    final ShareEditPanel panel;

    InputTextWatcher(ShareEditPanel shareEditPanel) {
        this.panel = shareEditPanel;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int length;
        // A null sequence counts as zero characters, so the counter still updates.
        if (charSequence != null) {
            length = TextLengthUtil.countLength(charSequence.toString());
        } else {
            length = 0;
        }
        ShareInputState shareInputState = this.panel.inputState;
        // With no target chosen the state is left untouched, including any earlier overLimit flag.
        if (shareInputState.target != null) {
            ResourceStrings resourceStrings = ThemeManager.getInstance().resourceStrings;
            boolean limited = ShareTarget.isLengthLimited(shareInputState.target.id);
            // Cleared on each change so the flag reflects only the current text.
            shareInputState.overLimit = false;
            String string;
            if (limited) {
                string = ResourceStrings.getString(R.string.share_edit_left_input_number);
                int maxLength = 140;
                int reserved = 15;
                String string2 = ResourceStrings.getString(R.string.share_from_uc);
                if (ShareTarget.isQzone(shareInputState.target.id)) {
                    string2 = ResourceStrings.getString(R.string.share_from_uc_for_qzone);
                    int contentType = ShareParams.getContentType(shareInputState.target.intent);
                    // Qzone content types 0, 1 and 3 allow 60 units with no reserve; any other
                    // Qzone type allows 80 with the default reserve of 15.
                    boolean noReserve = contentType == 0 || contentType == 1 || contentType == 3;
                    if (noReserve) {
                        reserved = 0;
                        maxLength = 60;
                    } else {
                        maxLength = 80;
                    }
                }
                int remaining = maxLength - TextLengthUtil.countLength(string2);
                if (shareInputState.reserveExtra) {
                    remaining -= reserved;
                }
                // Example: with a suffix counting 10 and reserveExtra set, a non-Qzone target
                // leaves 140 - 10 - 15 = 115; typing 120 units gives -5, which sets overLimit.
                length = remaining - length;
                if (length < 0) {
                    shareInputState.overLimit = true;
                }
            } else {
                // An unlimited target shows the typed length itself under this label rather than a
                // remainder.
                string = ResourceStrings.getString(R.string.share_edit_have_input_number);
            }
            shareInputState.remainingCount = length;
            shareInputState.countLabel = string;
            shareInputState.updateCount(shareInputState.countLabel, shareInputState.remainingCount);
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
