/*
 * Singleton that turns app events into scheduled arouse notifications. notifySubscribe and
 * notifyDownload pack a name, an optional bitmap and a count into a Bundle and hand it to registry
 * handlers 3 and 4, which set their alarms. The merged new-user notification needs two inputs that
 * arrive separately, the collected names and channelUrl. sendMergedNotification runs from
 * collectNames and can be called again once channelUrl is set; it loads the channel image, and
 * BundleImageCallback schedules handler 1 when the load ends. All state lives in plain fields with
 * no locking, so every call must come from one thread.
 */
package com.uc.videoflow.business.notification;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.sdk.core.common.net.model.FollowItem;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.AppStatus;
import com.uc.videoflow.business.newuserguide.interest.InterestItem;
import com.uc.videoflow.business.notification.handler.NotificationRegistry;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 包含对定时唤醒功能的所有支持，无多线程机制，在同一个线程中使用
 *
 */
public final class ArouseNotifier {
    
    /**
     * Request size for the merged notification's channel image: LARGE_WIDTH wide and SMALL_SIZE
     * high.
     */
    public final ImageSize largeImageSize = new ImageSize(NotificationSizes.LARGE_WIDTH, NotificationSizes.SMALL_SIZE);
    public final ImageSize smallImageSize = new ImageSize(NotificationSizes.SMALL_SIZE, NotificationSizes.SMALL_SIZE);
    /**
     * Display options for the image load started in sendMergedNotification, built once in the
     * constructor.
     */
    public final c_2 imageOptions;
    /**
     * Names waiting to be sent, set by collectNames; null again once a send has started.
     */
    private List pendingNames;
    /**
     * Channel image URL, set directly by callers and cleared together with pendingNames when a
     * send starts.
     */
    public String channelUrl;
    /**
     * Creates and caches one handler per type; the service and the image callbacks reach it
     * through the singleton.
     */
    public NotificationRegistry handlers;
    
    /**
     * INSTANCE is created when Holder is first touched, so each process has one notifier.
     */
    public static final class Holder {
        public static final ArouseNotifier INSTANCE = new ArouseNotifier();
    }
    
    private ArouseNotifier() {
        // Images are decoded as RGB_565, which stores two bytes per pixel and keeps no alpha.
        c_2.a builder = new c_2.a().a(Bitmap.Config.RGB_565);
        builder.lm = true;
        builder.ln = true;
        builder.le = new SimpleBitmapDisplayer();
        imageOptions = builder.bD();
        handlers = new NotificationRegistry();
    }

    /**
     * NameImageCallback calls this with the loaded bitmap, or with null after a failed load.
     * SubscribeNotification then adds SEQ and COUNT and sets its two alarms.
     */
    public final void notifySubscribe(Bitmap bitmap, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("NAME", name);
        bundle.putParcelable("IMAGE", bitmap);
        handlers.getHandler(3).schedule(bundle);
    }

    /**
     * DownloadNotification copies this bundle into each of its two alarms. A null bitmap makes it
     * fall back to the default app icon.
     */
    public final void notifyDownload(Bitmap bitmap, String name, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("NAME", name);
        bundle.putInt("COUNT", count);
        bundle.putParcelable("IMAGE", bitmap);
        handlers.getHandler(4).schedule(bundle);
    }

    /**
     * Builds the list in a fixed order: follow names, then the given names, then interest titles.
     * For example, follows [A], names [B, C] and interests [D, E] give [A, B, C, D, E], of which
     * only the first four are shown. follows and names must not be null, while interests may be.
     * Any earlier pending list is replaced.
     */
    public final void collectNames(List names, List follows, List interests) {
        List myNames = new ArrayList();
        Iterator iterator = follows.iterator();
        while (iterator.hasNext()) {
            FollowItem item = (FollowItem) iterator.next();
            myNames.add(item.name);
        }

        for (Object name : names) {
            myNames.add((String) name);
        }

        if (interests != null) {
            iterator = interests.iterator();
            while (iterator.hasNext()) {
                InterestItem item = (InterestItem) iterator.next();
                myNames.add(item.title);
            }
        }
        this.pendingNames = myNames;
        this.sendMergedNotification();
    }

    /**
     * Sends at most once while the stored flag stays set. The flag is written before the image
     * load starts, so a failed load does not allow another try. Nothing happens until pendingNames
     * holds at least one name and channelUrl is set, and they may arrive in either order.
     */
    public final void sendMergedNotification() {

        if (!PrefsStore.getBoolean("E30D01B7B405FCCFD8481B76C7BC20EB", false) && this.pendingNames != null
                && !this.pendingNames.isEmpty() && !TextUtils.isEmpty(this.channelUrl)) {
            PrefsStore.setBoolean("E30D01B7B405FCCFD8481B76C7BC20EB", true);
            List pendingNames = this.pendingNames;
            String channelUrl = this.channelUrl;
            Bundle bundle = new Bundle();
            // Names are paired with the ideographic comma. With [A, B, C, D, E], NAME is "A、B" and
            // NAME1 is "C、D". With three names NAME1 is just "C". With one name only NAME is set.
            // A fifth or later name is never used.
            if (pendingNames.size() == 1) {
                bundle.putString("NAME", (String) pendingNames.get(0));
            } else {
                bundle.putString("NAME", (String) pendingNames.get(0) + "、" + (String) pendingNames.get(1));
                if (pendingNames.size() == 3) {
                    bundle.putString("NAME1", (String) pendingNames.get(2));
                } else if (pendingNames.size() >= 4) {
                    bundle.putString("NAME1", (String) pendingNames.get(2) + "、" + (String) pendingNames.get(3));
                }
            }
            // Builds the request URL for the channel image at largeImageSize. The callback adds
            // the bitmap only on success, but it schedules handler 1 whether the load succeeds or
            // fails.
            String key = InfoFlowImageLoader.getInstance().buildRequestUrl(channelUrl, largeImageSize);
            InfoFlowImageLoader.getInstance().loadImage(key, largeImageSize, imageOptions, new BundleImageCallback(
                    this, bundle), 1);
            // Both inputs are cleared once the load has started, so a later send needs both again;
            // the stored flag already blocks any repeat.
            this.pendingNames = null;
            this.channelUrl = null;
        }
    }
    
    /**
     * Arouse notifications apply only at AppStatus level 4 or above.
     */
    public static boolean isArouseEnabled() {
        return AppStatus.getLevel() >= 4;
    }

}
