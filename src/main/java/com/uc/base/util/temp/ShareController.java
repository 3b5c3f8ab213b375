package com.uc.base.util.temp;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.channel.widget.base.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares what a web page asks for. share() first gets the image for the page's share rectangle
 * in the background (ShareTextLoader), then sends the share messages on mHandler
 * (ShareMessageTask); shareWithImage() sends them at once with the given image.
 */
public class ShareController {
    private static ShareController sInstance;

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public boolean sharing;

    protected ShareController() {
    }

    public static synchronized ShareController getInstance() {
        if (sInstance == null) {
            sInstance = new ShareController();
        }
        return sInstance;
    }

    /** args: title, desc, link, target[, invisible view, source, share rect, type]. */
    public void share(String[] args) {
        sharing = true;
        ShareDialog dialog = new ShareDialog(AppContext.mContext);
        String rect = args != null && args.length > 6 ? args[6] : null;
        TaskScheduler.execute(new ShareTextLoader(this, rect, dialog, args));
    }

    public void shareWithImage(String[] args, String imagePath) {
        sharing = true;
        ShareDialog dialog = new ShareDialog(AppContext.mContext);
        mHandler.post(new ShareMessageTask(new ShareTextLoader(this, null, dialog, args), imagePath));
    }

    /** A page argument: trimmed, with an empty one or "null"/"undefined" read as absent. */
    public static String parseArg(String arg) {
        if (arg == null) {
            return null;
        }
        String value = arg.trim();
        if (value.length() == 0 || "null".equals(value) || "undefined".equals(value)) {
            return null;
        }
        return value;
    }

    /** The signed-in user as the page's login callback takes it: result, uid, nickname. */
    public static String getLoginInfoJson() {
        JSONObject json = new JSONObject();
        try {
            DataBundle account = AccountService.getInstance().getAccountInfo();
            if (account == null) {
                json.put("result", "failed");
            } else {
                json.put("result", "success");
                json.put("uid", account.mUid);
                json.put("nickname", account.mNickname);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
