/*
 * Receives the result of a link-shortening request and finishes a share to one target. The chosen
 * link goes into the prepared intent. QQ and Qzone targets are handed back to the controller with
 * that intent. Any other target gets a new ACTION_SEND, built from the intent's "content" and
 * "file" extras and opened through a chooser.
 */
package com.uc.videoflow.business.share;

import android.content.Intent;
import android.net.Uri;

import com.uc.videoflow.business.share.model.ShareTarget;

import java.io.File;

/** Shares to a chosen platform: the (short) link is put in, then the share intent is started. */
final class ImageShareCallback implements ShareHelper.Callback {
    final ShareController controller;
    final Intent intent;
    final ShareTarget target;

    ImageShareCallback(ShareController controller, Intent intent, ShareTarget target) {
        this.controller = controller;
        this.intent = intent;
        this.target = target;
    }

    @Override
    public void run(boolean ok, String shortUrl, String longUrl) {
        // The short link is used only when shortening succeeded and returned one; otherwise the
        // long link is used, and it may be null.
        String link = ok && shortUrl != null ? shortUrl : longUrl;
        intent.putExtra("url", link);
        // These targets receive the prepared intent with only its "url" extra added here.
        if (ShareTarget.ID_QQ.equals(target.id) || ShareTarget.isQzone(target.id)) {
            controller.shareToQQ(target, intent);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        String content = intent.getStringExtra("content");
        String text = content == null ? "" : content;
        if (link != null && link.length() > 0) {
            // Content and link are joined by one space, so content "Look" with link L gives "Look
            // L". With no link, the content is sent alone.
            text = text.length() == 0 ? link : text + " " + link;
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        String file = intent.getStringExtra("file");
        // The file is attached only when it exists as a regular file; otherwise the share goes out
        // as plain text.
        if (file != null && file.length() > 0 && new File(file).isFile()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, target.title);
        // The flag lets the chooser start from the controller's context even when that context is
        // not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.mContext.startActivity(chooser);
    }
}
