package com.uc.videoflow.business.media.helper.dialog;

import android.content.Context;

import com.uc.base.system.NetworkInfo;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.MessageDialog;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;

/**
 * The dialogs and tips the player shows about playing on mobile data.
 */
public final class NetworkDialogs {
    static final String KEY_KEEP_PLAY_TIP_DAY = "video_keep_play_tip_day";
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    private NetworkDialogs() {
    }

    /** Asks whether to play on mobile data: left does not play, right plays. */
    public static MessageDialog createConfirmDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(ResTools.getString(R.string.not_wifi_tips));
        dialog.setButtons(ResTools.getString(R.string.not_wifi_video_confirm_to_play_dialog_do_not_play_button_title),
                ResTools.getString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title));
        return dialog;
    }

    /** The weekly data tip: left plays on, right opens the free-data page. */
    public static MessageDialog createWeeklyTipDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(ResTools.getString(R.string.not_wifi_tips));
        dialog.setButtons(ResTools.getString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title),
                ResTools.getString(R.string.go_to_free_traffic_page));
        return dialog;
    }

    public static boolean isWifiConnected() {
        return NetworkInfo.isWifi();
    }

    /** The keep-playing tip shows at most once a day. */
    public static boolean shouldShowKeepPlayTip() {
        long today = System.currentTimeMillis() / DAY_MS;
        if (PrefsStore.getLong(KEY_KEEP_PLAY_TIP_DAY, -1L) == today) {
            return false;
        }
        PrefsStore.setLong(KEY_KEEP_PLAY_TIP_DAY, today);
        return true;
    }
}
