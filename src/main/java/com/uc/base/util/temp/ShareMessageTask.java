/*
 * Turns the share arguments held by the parent ShareTextLoader, plus the path it fetched, into a
 * ShareParams. It then picks a share message id from the target name and sends it through
 * FrameworkManager. It runs on the controller's handler, posted there by ShareTextLoader, and
 * clears controller.sharing once the message is sent. With fewer than four arguments nothing is
 * sent and the flag stays set.
 */
package com.uc.base.util.temp;

import android.content.res.Configuration;
import android.os.Message;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.device.ScreenInfo;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.business.share.model.ShareParams;

final class ShareMessageTask implements Runnable {
    final ShareTextLoader parent;
    final String imagePath;
    
    ShareMessageTask(ShareTextLoader parent, String imagePath) {
        this.parent = parent;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        ShareController controller = parent.controller;
        String[] args = parent.args;
        String imagePath = this.imagePath;
        // Argument layout: 0 title, 1 description, 2 link, 3 target, 4 platforms to hide, 5
        // source, 6 rect, 7 type. With exactly six entries index 4 is read, but source and rect
        // stay null because both need at least seven.
        if (args != null && args.length >= 4) {
            String title = null;
            String desc = null;
            String link = null;
            String target = null;
            String inVisibleView = null;
            String source_from = null;
            String rect = null;
            String type = null;
            title = ShareController.parseArg(args[0]);
            desc = ShareController.parseArg(args[1]);
            link = ShareController.parseArg(args[2]);
            target = ShareController.parseArg(args[3]);
            if (args.length >= 5) {
                inVisibleView = ShareController.parseArg(args[4]);
            }
            if (args.length >= 7) {
                source_from = ShareController.parseArg(args[5]);
                rect = ShareController.parseArg(args[6]);
            }
            if (args.length >= 8) {
                type = ShareController.parseArg(args[7]);
            }

            ShareParams shareParams = ShareParams.create();
            shareParams.url = link;
            shareParams.title = title;
            shareParams.content = desc;
            if (inVisibleView != null) {
                shareParams.invisiblePlatforms = inVisibleView;
            }
            if (source_from != null) {
                shareParams.shareSourceFrom = source_from;
            }
            if (rect != null) {
                shareParams.shareRect = rect;
            }
            shareParams.mimeType = "text/plain";

            // For "img" the framework's suffix decides the mode. With a suffix the share becomes
            // type 2 using the web URL, and its text comes from the description, or from the
            // framework's share content when the description is empty.
            if ("img".equals(type)) {
                String suffix = (String) FrameworkManager.getInstance().getMessageValue(MessageIds.GET_SHARE_SUFFIX);
                String content = desc;
                if (StringUtils.isEmpty(content)) {
                    content = (String) FrameworkManager.getInstance().getMessageValue(MessageIds.GET_SHARE_CONTENT);
                }
                if (!StringUtils.isEmpty(suffix)) {
                    shareParams.sourceType = 2;
                    shareParams.useWebUrl = true;
                    if (StringUtils.isEmpty(content)) {
                        shareParams.defaultText = suffix;
                    } else {
                        // Example: content "Nice pic" and suffix "#tag" give "Nice pic #tag"; with
                        // empty content the text is just the suffix.
                        shareParams.defaultText = content + " " + suffix;
                    }
                } else {
                    shareParams.sourceType = 0;
                }
            } else if ("video".equals(type)) {
                shareParams.sourceType = 4;
            } else {
                shareParams.sourceType = 0;
            }

            // An image path replaces the plain-text mime type set above, whatever the share type
            // is.
            if (StringUtils.isImageFile(imagePath)) {
                shareParams.mimeType = "image/*";
                shareParams.filePath = imagePath;
            }

            int screenOrientation = AppContext.mContext.getResources().getConfiguration().orientation;
            boolean isPortrait = screenOrientation == Configuration.ORIENTATION_PORTRAIT;
            boolean canWriteDoodle = false;
            int sourceType = shareParams.sourceType;
            String filePath = shareParams.filePath;
            // Doodling is considered only for type 0 shares in portrait orientation that have a
            // file path.
            if (sourceType == 0 && isPortrait && filePath != null) {
                int[] size = BitmapSizeUtil.getImageSize(filePath);
                if (size != null && size.length == 2) {
                    // 图片宽高都不小于屏幕的 3/4 时才允许涂鸦
                    canWriteDoodle = !(size[0] < 3 * ScreenInfo.screenWidth/4
                            | size[1] < 3 * ScreenInfo.screenHeight/4);
                }
            }
            shareParams.doodle = canWriteDoodle;

            Message msg = Message.obtain();
            // A null, empty or all-whitespace target goes out as SHARE_SYSTEM with entrance type 5
            // and image source type 3.
            if (StringUtils.isEmpty(target) || target.trim().length() == 0) {
                shareParams.entranceType = 5;
                shareParams.imageSourceType = 3;
                msg.what = MessageIds.SHARE_SYSTEM;
                msg.obj = shareParams.toIntent();
                msg.arg1 = 1;
            } else {
                // Target names are matched without case; "weibo" is stored as "SinaWeibo", and
                // "doodle" keeps whatever entrance type ShareParams.create set.
                if (target.equalsIgnoreCase("weibo")) {
                    msg.what = MessageIds.SHARE_PLATFORM;
                    target = "SinaWeibo";
                } else if (target.equalsIgnoreCase("doodle")) {
                    msg.what = MessageIds.SHARE_DOODLE;
                } else {
                    shareParams.entranceType = 8;
                    msg.what = MessageIds.SHARE_PLATFORM;
                }
                shareParams.target = target;
                // toIntent is called only after the target and all other fields are set, so the
                // intent carries the final values.
                msg.obj = shareParams.toIntent();
            }
            FrameworkManager.getInstance().sendMessage(msg);
            controller.sharing = false;
        }
    }
}
