package com.uc.videoflow.business.share.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One place to share to: its id, title, icon, kind (0 a direct platform, 2 the system chooser)
 * and the share intent prepared for it.
 */
public class ShareTarget {
    public static final String ID_WECHAT_FRIENDS = "WechatFriends";
    public static final String ID_WECHAT_TIMELINE = "WechatTimeline";
    public static final String ID_WEIBO = "SinaWeibo";
    public static final String ID_QZONE = "Qzone";
    public static final String ID_QQ = "QQ";
    public static final String ID_COPY_LINK = "CopyLink";

    public String id;
    public String title;
    public Drawable icon;
    public int type;
    public Intent intent;

    public static boolean isWechatFriends(String id) {
        return ID_WECHAT_FRIENDS.equals(id);
    }

    public static boolean isWechatTimeline(String id) {
        return ID_WECHAT_TIMELINE.equals(id);
    }

    public static boolean isWeibo(String id) {
        return ID_WEIBO.equals(id);
    }

    public static boolean isQzone(String id) {
        return ID_QZONE.equals(id);
    }

    public static boolean isCopyLink(String id) {
        return ID_COPY_LINK.equals(id);
    }

    /** Platforms whose posts carry text only, no picture. */
    public static boolean isTextOnlyPlatform(String id) {
        return ID_WEIBO.equals(id) || ID_QZONE.equals(id);
    }

    /** Platforms with a word limit on the post. */
    public static boolean isLengthLimited(String id) {
        return ID_WEIBO.equals(id) || ID_QZONE.equals(id);
    }
}
