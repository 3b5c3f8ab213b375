package com.uc.videoflow.webcontent.webwindow;

import java.util.ArrayList;

/**
 * The menu rows of the feed and picture pages, as ContentInfo items named by their action.
 */
public final class InfoFlowUtils {
    private InfoFlowUtils() {
    }

    private static ContentInfo item(String action, String iconName) {
        ContentInfo info = new ContentInfo();
        info.title = action;
        info.iconName = iconName;
        return info;
    }

    /** The share targets of a feed card's menu. */
    public static ArrayList<ContentInfo> getShareItems() {
        ArrayList<ContentInfo> items = new ArrayList<ContentInfo>();
        items.add(item("wechat_share", "share_wechat.png"));
        items.add(item("wechatlines_share", "share_wechatlines.png"));
        items.add(item("more", "share_more.png"));
        return items;
    }

    /** The share targets of the picture pages. */
    public static ArrayList<ContentInfo> getShareMenuItems() {
        ArrayList<ContentInfo> items = new ArrayList<ContentInfo>();
        items.add(item("wechat_share", "share_wechat.png"));
        items.add(item("wechatlines_share", "share_wechatlines.png"));
        items.add(item("qq_share", "share_qq.png"));
        items.add(item("qzone_share", "share_qzone.png"));
        items.add(item("weibo_share", "share_weibo.png"));
        items.add(item("more", "share_more.png"));
        return items;
    }

    /** The other actions of the picture pages. */
    public static ArrayList<ContentInfo> getDefaultMenuItems() {
        ArrayList<ContentInfo> items = new ArrayList<ContentInfo>();
        items.add(item("save_pic", "save_pic.png"));
        items.add(item("nightmode", "nightmode.png"));
        return items;
    }
}
