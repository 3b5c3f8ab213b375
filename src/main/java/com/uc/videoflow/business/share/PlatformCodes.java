package com.uc.videoflow.business.share;

/** The numeric code of a share platform id, as the platform sign-in messages carry it. */
final class PlatformCodes {
    static final int WEIBO = 0;
    static final int QZONE = 1;
    static final int QQ = 2;
    static final int WECHAT_FRIENDS = 3;
    static final int WECHAT_TIMELINE = 4;

    private PlatformCodes() {
    }

    /** -1 for an unknown id. */
    static int getCode(String platformId) {
        if ("SinaWeibo".equals(platformId)) {
            return WEIBO;
        } else if ("Qzone".equals(platformId)) {
            return QZONE;
        } else if ("QQ".equals(platformId)) {
            return QQ;
        } else if ("WechatFriends".equals(platformId)) {
            return WECHAT_FRIENDS;
        } else if ("WechatTimeline".equals(platformId)) {
            return WECHAT_TIMELINE;
        }
        return -1;
    }
}
