/*
 * Submits one feedback over HTTP and reports the outcome on the UI thread. run blocks in post for
 * the network exchange, then posts a UI runnable through TaskScheduler. That runnable clears both
 * fields only on success and always re-enables the submit button. The window's fields and button
 * are shared with the click listener that builds this task.
 */
package com.uc.videoflow.business.settings;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.param.UcParamService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts one feedback (form fields "content" and "contact") to the address in the parameter
 * "feedback_submit_url". On success the form is cleared; the submit button is enabled again
 * either way.
 */
final class FeedbackSubmitTask implements Runnable {
    /**
     * Applies to both connecting and reading, so a silent server ends the attempt after 10 seconds
     * at either stage.
     */
    static final int TIMEOUT_MS = 10000;

    final FeedbackWindow window;
    final String feedback;
    final String contact;

    FeedbackSubmitTask(FeedbackWindow window, String feedback, String contact) {
        this.window = window;
        this.feedback = feedback;
        this.contact = contact;
    }

    @Override
    public void run() {
        final boolean ok = post();
        // The views are changed only inside this UI-thread runnable, after post has returned.
        TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    window.feedbackEdit.setText("");
                    window.contactEdit.setText("");
                }
                window.submitButton.setEnabled(true);
            }
        });
    }

    boolean post() {
        String url = UcParamService.getInstance().get("feedback_submit_url");
        // An empty parameter leaves nowhere to send. It counts as a failure, so the form keeps its
        // text.
        if (url.length() == 0) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            // Both fields are URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c". A null
            // contact is sent as an empty value.
            String body = "content=" + URLEncoder.encode(feedback, "UTF-8") + "&contact="
                    + URLEncoder.encode(contact == null ? "" : contact, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only status 200 counts as success; any other code, including other 2xx codes, keeps
            // the text in the form.
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            // Any exception from encoding, connecting, writing or reading becomes a failed submit
            // instead of reaching run.
            return false;
        } finally {
            // conn is still null when the failure came before the connection was opened, for
            // example during encoding.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
