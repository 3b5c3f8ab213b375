package com.uc.videoflow.business.settings;

import android.view.View;

/**
 * The feedback submit button: sends the text and contact when the contact is empty or looks
 * like an e-mail address or mobile number; otherwise the contact field takes the focus.
 */
final class FeedbackClickListener implements View.OnClickListener {
    final FeedbackWindow window;

    FeedbackClickListener(FeedbackWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        String feedback = window.feedbackEdit.getText().toString().trim();
        String contact = window.contactEdit.getText().toString().trim();
        if (feedback.length() == 0) {
            window.feedbackEdit.requestFocus();
            return;
        }
        if (!FeedbackWindow.isValidContact(contact)) {
            window.contactEdit.requestFocus();
            return;
        }
        v.setEnabled(false);
        FeedbackWindow.postSubmit(window, feedback, contact);
    }
}
