/*
 * Opens the system share sheet once ShareHelper has a link. The message text, with the short or
 * long link appended, goes out as a plain-text ACTION_SEND through a chooser started from the
 * controller's context.
 */
package com.uc.videoflow.business.share;

import android.content.Intent;

/** "More" share: the text with its (short) link goes to the system chooser. */
final class TextShareCallback implements ShareHelper.Callback {
    final ShareController controller;
    final String content;
    final Intent intent;

    TextShareCallback(ShareController controller, String content, Intent intent) {
        this.controller = controller;
        this.content = content;
        this.intent = intent;
    }

    @Override
    public void run(boolean ok, String shortUrl, String longUrl) {
        // longUrl is used whenever shortening failed.
        String link = ok && shortUrl != null ? shortUrl : longUrl;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String text = content == null ? "" : content;
        if (link != null && link.length() > 0) {
            text = text.length() == 0 ? link : text + " " + link;
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("title"));
        Intent chooser = Intent.createChooser(send, intent.getStringExtra("title"));
        // NEW_TASK lets the chooser start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.mContext.startActivity(chooser);
    }
}
