/*
 * Builds the fixed list of share targets offered to the user: WeChat friends, WeChat timeline,
 * Weibo, QQ, Qzone and a trailing "more" entry. Each target gets an id, a localized title and a
 * themed icon; the first three use type 0 and the "more" entry uses type 2.
 */
package com.uc.videoflow.business.share;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.util.ArrayList;

public final class ShareItemProvider {
    /**
     * One list is reused across calls, so every caller of getShareItems gets the same instance.
     */
    private ArrayList items = new ArrayList();

    public final ArrayList getShareItems() {
        // Clearing first keeps repeated calls from piling up duplicates, but it also empties a
        // list that an earlier caller still holds before refilling it.
        this.items.clear();
        ResourceStrings resourceStrings = ThemeManager.getInstance().resourceStrings;
        new ShareTarget();
        ShareTarget shareTarget = new ShareTarget();
        shareTarget.id = "WechatFriends";
        shareTarget.title = ResourceStrings.getString(R.string.share_platform_wechat_friends);
        shareTarget.icon = ThemeUtil.getDrawable("infoflow_menu_item_wechat.xml");
        shareTarget.type = 0;
        this.items.add(shareTarget);
        ShareTarget shareTarget2 = new ShareTarget();
        shareTarget2.id = "WechatTimeline";
        shareTarget2.title = ResourceStrings.getString(R.string.share_platform_wechat_timeline);
        shareTarget2.icon = ThemeUtil.getDrawable("infoflow_menu_item_wechatlines.xml");
        shareTarget2.type = 0;
        this.items.add(shareTarget2);
        // The weibo target shares through its edit panel, after the platform's sign-in.
        ShareTarget weiboTarget = new ShareTarget();
        weiboTarget.id = ShareTarget.ID_WEIBO;
        weiboTarget.title = ResourceStrings.getString(R.string.share_platform_weibo);
        weiboTarget.icon = ThemeUtil.getDrawable("share_weibo.png");
        weiboTarget.type = 0;
        this.items.add(weiboTarget);
        // QQ and Qzone share through the platforms' share handler (the picture pages' menu names them too).
        ShareTarget qqTarget = new ShareTarget();
        qqTarget.id = ShareTarget.ID_QQ;
        qqTarget.title = ResourceStrings.getString(R.string.share_platform_qq);
        qqTarget.icon = ThemeUtil.getDrawable("share_qq.png");
        this.items.add(qqTarget);
        ShareTarget qzoneTarget = new ShareTarget();
        qzoneTarget.id = ShareTarget.ID_QZONE;
        qzoneTarget.title = ResourceStrings.getString(R.string.share_platform_qzone);
        qzoneTarget.icon = ThemeUtil.getDrawable("share_qzone.png");
        this.items.add(qzoneTarget);
        ShareTarget shareTarget3 = new ShareTarget();
        // Added last, so it always ends the list, and typed 2 rather than 0, unlike the platform
        // entries above it.
        shareTarget3.id = "more_share_platform";
        shareTarget3.title = ResourceStrings.getString(R.string.infoflow_menu_more);
        shareTarget3.icon = ThemeUtil.getDrawable("infoflow_panel_menu_more.png");
        shareTarget3.type = 2;
        this.items.add(shareTarget3);
        // Returns six targets in insertion order; the caller receives the shared field, not a
        // copy.
        return this.items;
    }
}
