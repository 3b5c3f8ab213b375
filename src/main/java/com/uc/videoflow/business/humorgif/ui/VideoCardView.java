/*
 * Shows one GifItem on a fixed-size card: an info strip with title, author and avatar above a
 * cover image. The constructor builds both views. bind stores the item, shows placeholder
 * drawables and requests two loads through GifListManager. When each load is ready,
 * InfoCoverCallback and GifCoverCallback swap the real avatar and cover in. Taps on the cover go
 * through CardClickListener, which reads position, videoItem and eventListener from this card.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

public final class VideoCardView extends LinearLayout implements TabPager.TabItem, EventListener {

    /**
     * Card height is the sum of the two pixel heights, roughly 183 + 75 = 258 dp. VideoTabView
     * uses cardWidth as its page width and cardHeight as the pager height.
     */
    public static final int cardWidth = ThemeUtil.dipToPixel(328f);
    private static final int coverHeight = ThemeUtil.dipToPixel(183f);
    private static final int infoHeight = ThemeUtil.dipToPixel(75f);
    public static final int cardHeight = coverHeight + infoHeight;

    int position;
    EventListener eventListener;

    GifCardView infoView;
    GifFrameView coverView;

    GifItem videoItem;

    public VideoCardView(Context context, int position, EventListener eventListener) {
        super(context);
        this.position = position;
        this.eventListener = eventListener;

        setOrientation(LinearLayout.VERTICAL);

        // The info strip is added first, so it sits above the cover in this vertical layout.
        infoView = new GifCardView(getContext(), false);
        addView(infoView, cardWidth, infoHeight);

        coverView = new GifFrameView(getContext());
        addView(coverView, cardWidth, coverHeight);

        coverView.setOnClickListener(new CardClickListener(this));
        coverView.applyTheme();
        infoView.applyTheme();
    }

    public final void bind(GifItem gifItem) {
        videoItem = gifItem;
        infoView.bindText(gifItem.title, gifItem.author);

        String authorUrl = gifItem.avatar;
        authorUrl = FreeFlowHelper.toFreeFlowUrl(authorUrl);

        // This gray placeholder stays until InfoCoverCallback replaces it with the loaded avatar.
        Drawable table = new ColorDrawable(ThemeManager.getInstance().colors.getColor("default_background_gray"));
        infoView.setAvatar(table);
        GifListManager.Holder.getInstance().loadGif(authorUrl, new InfoCoverCallback(this));

        coverView.setMainDrawable(ThemeUtil.getDrawable("gif_default.png"));

        String coverUrl = gifItem.thumbnail;
        coverUrl = FreeFlowHelper.toFreeFlowUrl(coverUrl);

        GifListManager.Holder.getInstance().loadGif(coverUrl, new GifCoverCallback(this));
    }

    @Override
    public final boolean handleEvent(int msgId, EventMessage arg0, EventMessage arg1) {
        // The card handles no events itself; returning false reports every event as unhandled.
        return false;
    }

    @Override
    public final boolean hitTest(MotionEvent event) {
        return false;
    }

    @Override
    public final int getTabIndex() {
        // The pager index given at construction doubles as the tab index.
        return position;
    }

}
