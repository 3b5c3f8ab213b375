/*
 * Builds a share off the main thread and hands it back to the main thread. run uses fetch to get
 * the page icon into the app cache, puts the icon's path and the target id into the ShareParams,
 * and builds the intent from them. It then posts a task to the main looper that closes the waiting
 * dialog and sends MSG_SHARE_TO_TARGET carrying the ShareTarget. fetch makes blocking HTTP calls,
 * so run must not be called on the main thread.
 */
package com.uc.videoflow.webcontent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;
import com.uc.videoflow.channel.widget.base.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Shares a page off the main thread: the page's icon (when it has one) is fetched into a file that
 * goes with the share, then the share goes to the chosen target (MSG_SHARE_TO_TARGET) and the
 * waiting dialog closes.
 */
final class ShareTask implements Runnable {
    private final InfoFlowWebViewController controller;
    private final String iconUrl;
    private final ShareParams shareParams;
    private final String shareTargetId;
    private final ShareTarget shareTarget;
    private final ShareDialog shareDialog;

    ShareTask(InfoFlowWebViewController controller, String iconUrl, ShareParams shareParams, String shareTargetId,
            ShareTarget shareTarget, ShareDialog shareDialog) {
        this.controller = controller;
        this.iconUrl = iconUrl;
        this.shareParams = shareParams;
        this.shareTargetId = shareTargetId;
        this.shareTarget = shareTarget;
        this.shareDialog = shareDialog;
    }

    @Override
    public final void run() {
        if (iconUrl != null && iconUrl.length() > 0) {
            // The file is named by the URL's hash code, so sharing the same icon again reuses it;
            // a URL whose hash is -42 gives share_icon_-42.
            File icon = fetch(iconUrl, new File(controller.mContext.getCacheDir(), "share_icon_" + iconUrl.hashCode()));
            if (icon != null) {
                shareParams.filePath = icon.getAbsolutePath();
            }
        }
        shareParams.target = shareTargetId;
        // toIntent is called after filePath and target are set, so the intent carries both.
        shareTarget.intent = shareParams.toIntent();
        // Dismissing the dialog touches views, so both it and the message send run on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                Message message = Message.obtain();
                message.what = MessageIds.MSG_SHARE_TO_TARGET;
                message.obj = shareTarget;
                message.arg1 = 1;
                controller.dispatcher.sendMessage(message, 0L);
            }
        });
    }

    private static File fetch(String url, File target) {
        // A non-empty file from an earlier share is returned without any network call.
        if (target.exists() && target.length() > 0) {
            return target;
        }
        HttpURLConnection connection = null;
        try {
            URLConnection opened = new URL(url).openConnection();
            // A URL whose scheme is neither http nor https gives no icon, and the share goes ahead
            // without a file.
            if (!(opened instanceof HttpURLConnection)) {
                return null;
            }
            connection = (HttpURLConnection) opened;
            // Connecting and reading each give up after 10 seconds, and the timeout surfaces as an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return target;
        } catch (IOException e) {
            // A partly written file would pass the length check above next time, so it is deleted.
            target.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
