/*
 * Feeds the follow tab's avatar row and count. When the follow data changes, it refreshes the
 * owner panel if that panel is a ChannelTabBar. A refresh reads the stored follow count, clears
 * the four bitmap slots and requests up to four avatar URLs. Each finished image fills its slot
 * through ThumbnailCallback and calls updateView. updateView rebuilds the item list, sets the
 * count text and pushes the sizes into the avatar view.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.graphics.Bitmap;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.follow.FollowObserver;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.util.ArrayList;
import java.util.List;

final class ThumbnailLoader implements FollowObserver {

    // 缩略图
    Bitmap[] mBitmaps = new Bitmap[4];
    // 关注数
    private int mCount;
    ChannelPanel mOwner;
    private List mItems = new ArrayList();
    private final ImageSize mImageSize;
    private final c_2 mOptions;

    /**
     * The request size and display options are built once and shared by every image request.
     */
    ThumbnailLoader(ChannelPanel owner) {
        mImageSize = new ImageSize(ChannelTabBar.TAB_HEIGHT, ChannelTabBar.TAB_HEIGHT);
        c_2.a builder = new c_2.a().a(Bitmap.Config.RGB_565);
        builder.lm = true;
        builder.ln = true;
        builder.le = new SimpleBitmapDisplayer();
        mOptions = builder.bD();
        mOwner = owner;
    }

    @Override
    public void onChanged() {
        // Updates for any other kind of current panel are ignored.
        if(mOwner.currentPanel instanceof ChannelTabBar) {
            loadThumbnails((ChannelTabBar) mOwner.currentPanel);
        }
    }

    final void loadThumbnails(ChannelTabBar view) {
        // The count is read fresh on each load and defaults to 0.
        mCount = PrefsStore.getInt("392015c38c749ff083c14887d42eb292", 0);
        // Clearing the slots drops avatars from the previous load before new ones arrive.
        for (int i = 0; i < mBitmaps.length; i++) {
            mBitmaps[i] = null;
        }
        // 请求相应的缩略图
        List<String> avatarUrls = FollowManager.Singleton.INSTANCE.avatarUrls;
        int index = 0;
        for (String url : avatarUrls) {
            InfoFlowImageLoader.getInstance().loadImage(url, mImageSize, mOptions,
                    new ThumbnailCallback(this, index, view), 1);
            index++;
            // Stops after four requests, keeping index within the bitmap slots.
            if (index >= 4) {
                break;
            }
        }
        // Runs right away so the count and the cleared row appear before any image has loaded.
        updateView(view);
    }

    final void updateView(ChannelTabBar view) {
        // 更新视图
        mItems.clear();
        // Slots are walked from last to first, skipping nulls. Later items are drawn on top, so
        // slot 0 ends up rightmost and uppermost. For example, slots [A, null, C, D] give items
        // [D, C, A].
        for (int index = mBitmaps.length - 1; index >= 0; index--) {
            if (mBitmaps[index] != null) {
                mItems.add(mBitmaps[index]);
            }
        }
        // The view holds this same list instance, which is cleared and refilled in place on each
        // update.
        view.subscribeTab.avatar.items = mItems;
        view.subscribeTab.avatar.requestLayout();
        view.subscribeTab.avatar.invalidate();
        // For example, a count of 12 shows as "(12)".
        view.subscribeTab.countText.setText(String.format("(%s)", mCount));
        int itemSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_18);
        int itemSpacing = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
        view.subscribeTab.avatar.itemSize = itemSize;
        view.subscribeTab.avatar.itemSpacing = itemSpacing;
    }
}
