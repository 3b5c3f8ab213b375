package com.uc.videoflow.business.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uc.base.system.StoragePaths;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.account.core.LoginManager;

import java.io.File;

/** What the mine tab and profile windows show of the signed-in user. */
public class MineData {
    public final String mUid;
    public final String mNickname;
    public final String mAvatarUrl;

    public MineData(DataBundle bundle) {
        mUid = bundle == null ? null : bundle.mUid;
        mNickname = bundle == null ? null : bundle.mNickname;
        mAvatarUrl = bundle == null ? null : bundle.avatarUrl;
    }

    /** The avatar file kept for this user in the avatar folder, or null. */
    public Bitmap getAvatarBitmap() {
        if (mUid == null) {
            return null;
        }
        File file = new File(StoragePaths.getAvatarDir(), mUid + ".jpg");
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** The message the account server gave with this error status. */
    public static String getErrorMessage(int status) {
        String msg = LoginManager.errorMessages.get(status);
        return msg != null ? msg : "(" + status + ")";
    }
}
