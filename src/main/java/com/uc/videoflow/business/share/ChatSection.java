/*
 * Static helpers over the system clipboard, which is reached through the application context. Both
 * helpers return quietly when there is no context or no clipboard service.
 */
package com.uc.videoflow.business.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.uc.base.system.context.ContextManager;

/** The clipboard, for "copy link". */
final class ChatSection {
    private ChatSection() {
    }

    private static ClipboardManager clipboard() {
        Context context = ContextManager.getApplicationContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static void clear() {
        ClipboardManager cm = clipboard();
        if (cm != null) {
            // Replaces the current clip with an empty plain-text one.
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    static void setShareLink(String link) {
        ClipboardManager cm = clipboard();
        if (cm != null) {
            // "link" is only the clip's label; what is pasted is the link text itself.
            cm.setPrimaryClip(ClipData.newPlainText("link", link));
        }
    }
}
