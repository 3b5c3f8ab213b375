/*
 * Vertical panel listing related videos: a one-pixel divider on top, then a ListView whose adapter
 * reads the RelatedManager singleton directly. Each row is a ViewHolder built in code, with a
 * poster on the left and a title on the right. getView binds each row by looking up its child
 * views through fixed numeric ids. It gives the playing row and the row after it distinct
 * backgrounds and flags, and starts poster loading through the row's PosterLoadListener. Tapping a
 * row forwards its position to the EventListener. refreshTheme reapplies theme colors and rebinds
 * all rows.
 */
package com.uc.videoflow.business.media.mediaplayer.playback.drama;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.c.a.b.c_2;
import com.c.a.b.h;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeStateDrawable;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.common.ImageLoaderBase;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;

public final class RelatedView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Fixed view ids that the ViewHolder assigns to its children. getView repeats them as
     * literals, so both places must change together: 65537 is the next label, 65538 the poster
     * image, 65539 the title, and 65540 the playing indicator.
     */
    private final int flagTextId = 65537;
    private final int titleTextId = 65538;
    private final int contentTextId = 65539;
    private final int posterId = 65540;
    /**
     * Poster size in pixels; it is also appended to poster URLs as the width and height query
     * parameters.
     */
    private final int imageWidth;
    private final int imageHeight;
    private final int flagWidth;
    private final int flagHeight;
    private final int columnCount = 2;
    /**
     * Passed to setTextSize(float), so the title size is in scaled pixels.
     */
    private final int tagTextSize = 16;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Used as the panel's outer padding, the row padding, the gap between rows, and the poster's
     * right margin.
     */
    private final int itemPadding;
    public ListView listView;
    public RelatedAdapter adapter;
    private View divider;
    private Context mContext;
    private EventListener controller;

    /**
     * Background for the playing row. Each call builds a new drawable in which the selected,
     * checked and pressed states show the clicked image.
     */
    private static Drawable getPlayingBackground() {
        ThemeStateDrawable stateDrawable = new ThemeStateDrawable();
        Drawable normal = ThemeManager.getInstance().resources.getDrawable("darma_item_playing_normal_bg.9.png");
        Drawable clicked = ThemeManager.getInstance().resources.getDrawable("darma_item_playing_clicked_bg.9.png");
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, clicked);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, clicked);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, clicked);
        // The empty state array is added last, as the catch-all for any state not listed above.
        stateDrawable.addState(new int[0], normal);
        return ThemeUtil.applyColorFilter(stateDrawable);
    }

    /**
     * Same structure as getPlayingBackground, but with the images used for the row after the
     * playing one.
     */
    private static Drawable getNextBackground() {
        ThemeStateDrawable stateDrawable = new ThemeStateDrawable();
        Drawable normal = ThemeManager.getInstance().resources.getDrawable("darma_item_downloading_normal_bg.9.png");
        Drawable clicked = ThemeManager.getInstance().resources.getDrawable("darma_item_downloading_clicked_bg.9.png");
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, clicked);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, clicked);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, clicked);
        stateDrawable.addState(new int[0], normal);
        return ThemeUtil.applyColorFilter(stateDrawable);
    }

    /**
     * Same structure, used for every row that is neither playing nor next.
     */
    private static Drawable getNormalBackground() {
        ThemeStateDrawable stateDrawable = new ThemeStateDrawable();
        Drawable normal = ThemeManager.getInstance().resources.getDrawable("darma_item_normal_bg.9.png");
        Drawable clicked = ThemeManager.getInstance().resources.getDrawable("darma_item_clicked_bg.9.png");
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, clicked);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, clicked);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, clicked);
        stateDrawable.addState(new int[0], normal);
        return ThemeUtil.applyColorFilter(stateDrawable);
    }

    public RelatedView(Context context, EventListener eventListener) {
        super(context);
        mContext = context;
        controller = eventListener;
        ResourceStrings resourceStrings = ThemeManager.getInstance().resources;
        itemWidth = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_width);
        resourceStrings = ThemeManager.getInstance().resources;
        itemHeight = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_height);
        resourceStrings = ThemeManager.getInstance().resources;
        itemPadding = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_padding);
        resourceStrings = ThemeManager.getInstance().resources;
        imageWidth = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_image_width);
        resourceStrings = ThemeManager.getInstance().resources;
        imageHeight = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_image_height);
        resourceStrings = ThemeManager.getInstance().resources;
        flagWidth = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_flag_width);
        resourceStrings = ThemeManager.getInstance().resources;
        flagHeight = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_flag_height);
        divider = new View(mContext);
        // Width -1 matches the parent; the height is one pixel.
        addView(divider, new LayoutParams(-1, 1));
        adapter = new RelatedAdapter();
        // Zero bottom padding lets the list run to the panel's lower edge.
        setPadding(itemPadding, itemPadding, itemPadding, 0);
        // Orientation 1 stacks the divider above the list.
        setOrientation(1);
        listView = new ListView(mContext);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // The gap between rows equals the outer padding.
        listView.setDividerHeight(itemPadding);
        // Fills the space left below the divider.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        addView(listView, layoutParams);
        // Must come last because it dereferences divider and adapter, both created above.
        refreshTheme();
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only the tapped position is sent, under key 10 of event 10034. Item ids are not used,
        // since getItemId always returns 0.
        EventParams obtain = EventParams.obtain().put(10, position);
        controller.onEvent(10034, obtain, null);
        // The params come from obtain and are recycled as soon as onEvent returns, so the handler
        // should not keep them.
        obtain.recycle();
    }

    public final void refreshTheme() {
        ResourceStrings resourceStrings = ThemeManager.getInstance().resources;
        setBackgroundColor(resourceStrings.getColor("default_dark"));
        divider.setBackgroundColor(resourceStrings.getColor("default_10_gray"));
        // Rebinding runs getView for the visible rows, so their colors and backgrounds are read
        // again from the current theme.
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds no data of its own; every call goes to RelatedManager, so list changes appear only
     * after notifyDataSetChanged.
     */
    public final class RelatedAdapter extends BaseAdapter {
        private RelatedAdapter() {
        }

        public final int getCount() {
            return RelatedManager.getInstance().getCount();
        }

        public final Object getItem(int i) {
            return RelatedManager.getInstance().getItem(i);
        }

        public final long getItemId(int i) {
            return 0;
        }

        public final View getView(int i, View viewHolder, ViewGroup parent) {
            // convertView is a ViewHolder from an earlier getView, or null on first use, in which
            // case a new row is built.
            viewHolder = (ViewHolder)viewHolder;
            if(viewHolder == null){
                viewHolder = new ViewHolder(mContext);
            }
            ViewHolder viewHolder2 = (ViewHolder) viewHolder;
            ResourceStrings resourceStrings = ThemeManager.getInstance().resources;
            // Text colors are set on every bind, so rows reused after a theme change pick up the
            // new values.
            int absolute_white = resourceStrings.getColor("absolute_white");
            viewHolder2.flagView.setTextColor(absolute_white);
            viewHolder2.flagView.setBackgroundColor(resourceStrings.getColor("default_yellow"));
            viewHolder2.titleView.setTextColor(absolute_white);
            RelatedItem item = RelatedManager.getInstance().getItem(i);
            // Incrementing this local copy below does not touch the manager's value. With
            // currentIndex -1, no row is current and row 0 is treated as next.
            int current = RelatedManager.getInstance().currentIndex;
            // item is the one playing
            boolean isCurrent = i == current;

            // item is next
            boolean isNext = i == ++current;

            if (item != null) {
                String title = item.title;
                ((TextView) viewHolder2.findViewById(65539)).setText(title);
                String imgUrl = item.imgUrl;
                String posterUrl;
                // The poster URL carries the target size. For example, with a size of 200x120,
                // img/a.jpg becomes img/a.jpg?width=200&height=120, and img/a.jpg?v=1 becomes
                // img/a.jpg?v=1&width=200&height=120. An empty imgUrl gives an empty posterUrl.
                if (StringUtils.isEmpty(imgUrl)) {
                    posterUrl = "";
                } else if (imgUrl.contains("?")) {
                    posterUrl = imgUrl + "&width=" + imageWidth + "&height=" + imageHeight;
                } else {
                    posterUrl = imgUrl + "?width=" + imageWidth + "&height=" + imageHeight;
                }
                // Stored before loading starts, so PosterLoadListener can drop results meant for
                // this row's earlier content.
                viewHolder2.posterUrl = posterUrl;
                // 65538 is the id the ViewHolder gives its poster ImageView.
                ImageView imageView = (ImageView) viewHolder2.findViewById(65538);
                if (imageView != null) {
                    // With no image, any request still attached to this reused view is cancelled
                    // so it cannot overwrite the placeholder.
                    if (StringUtils.isEmpty(imgUrl)) {
                        if (viewHolder2.imageLoader != null) {
                            ImageLoaderBase.cancelDisplay(imageView);
                        }
                        imageView.setImageDrawable(ThemeUtil.applyColorFilter(ThemeManager.getInstance().resources.getDrawable("my_video_related.png")));
                    } else if (viewHolder2.imageLoader != null) {
                        ImageLoaderBase imageLoaderBase = viewHolder2.imageLoader;
                        h loader = h.bF();
                        // Only when this check passes is the view's earlier request cancelled and
                        // a new one started; otherwise the image is left as it was.
                        if (loader.bG()) {
                            ImageLoaderBase.cancelDisplay(imageView);
                            // Display options are built on first use and cached in imageOptions on
                            // this row's listener, then reused on later binds of the same row.
                            if (imageLoaderBase.imageOptions == null) {
                                c_2.a builder = new c_2.a();
                                builder.lm = true;
                                builder.ln = true;
                                builder.lk = imageLoaderBase.getPlaceholder();
                                if (imageLoaderBase.getPlaceholder() != null) {
                                    builder.li = imageLoaderBase.getPlaceholder();
                                }
                                imageLoaderBase.imageOptions = builder.bD();
                            }
                            loader.a(imgUrl, imgUrl, imageView, imageLoaderBase.imageOptions, imageLoaderBase);
                        }
                    }
                }
                // Visibility 0 is VISIBLE and 8 is GONE, so the next label shows only on the row
                // after the playing one.
                viewHolder2.findViewById(65537).setVisibility(isNext ? 0 : 8);
                // 65540 is the playing indicator beside the title.
                View findViewById = viewHolder2.findViewById(65540);
                if (isCurrent) {
                    findViewById.setVisibility(0);
                    findViewById.setBackgroundDrawable(ThemeManager.getInstance().resources.getDrawable("drama_playing_flag"));
                } else {
                    findViewById.setVisibility(8);
                }

                // Playing and next never hold at once, because next is current plus one; so each
                // row gets exactly one of the three backgrounds.
                if (isCurrent) {
                    viewHolder2.setBackgroundDrawable(getPlayingBackground());
                } else if (isNext) {
                    viewHolder2.setBackgroundDrawable(getNextBackground());
                } else {
                    viewHolder2.setBackgroundDrawable(getNormalBackground());
                }
            }
            return viewHolder2;
        }
    }

    /**
     * Row view built entirely in code. Each recycled list slot owns its own PosterLoadListener and
     * its current posterUrl.
     */
    final class ViewHolder extends LinearLayout {
        String posterUrl;
        TextView flagView;
        ImageLoaderBase imageLoader;
        TextView titleView;

        public ViewHolder(Context context) {
            super(context);
            ResourceStrings resourceStrings = ThemeManager.getInstance().resources;
            int posterImgLeftMargin = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_poster_img_left_margin);
            // AbsListView layout params are used because the row is handed directly to the
            // ListView.
            setLayoutParams(new AbsListView.LayoutParams(RelatedView.this.itemWidth, RelatedView.this.itemHeight));
            FrameLayout frameLayout = new FrameLayout(context);
            // Left block: the poster, sized imageWidth by imageHeight, with a left margin and
            // itemPadding to its right.
            LayoutParams layoutParams = new LayoutParams(RelatedView.this.imageWidth, RelatedView.this.imageHeight);
            layoutParams.setMargins(posterImgLeftMargin, 0, RelatedView.this.itemPadding, 0);
            layoutParams.gravity = 17;
            android.widget.FrameLayout.LayoutParams layoutParams2 = new android.widget.FrameLayout.LayoutParams(RelatedView.this.imageWidth, RelatedView.this.imageHeight);
            layoutParams2.gravity = 17;
            ImageView posterView = new ImageView(context);
            posterView.setId(titleTextId);
            posterView.setScaleType(ImageView.ScaleType.FIT_XY);
            int itemImgTextSize = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_img_text_size);
            // The next label is sized flagWidth by flagHeight and added after the poster, so the
            // frame draws it on top of the poster.
            android.widget.FrameLayout.LayoutParams layoutParams3 = new android.widget.FrameLayout.LayoutParams(RelatedView.this.flagWidth, RelatedView.this.flagHeight);
            layoutParams3.gravity = 85;
            flagView = new TextView(context);
            flagView.setId(flagTextId);
            flagView.setText(ResourceStrings.getString(R.string.drama_view_item_next_play_flag_text));
            flagView.setGravity(17);
            flagView.setSingleLine();
            // Unit 0 sets the label's size in raw pixels, unlike the title's scaled size.
            flagView.setTextSize(0, (float) itemImgTextSize);
            frameLayout.addView(posterView, layoutParams2);
            frameLayout.addView(flagView, layoutParams3);
            int itemContentRightMargin = (int) ResourceStrings.getDimension(R.dimen.video_player_relevance_item_content_right_margin);
            FrameLayout frameLayout2 = new FrameLayout(context);
            // Right block: fills the remaining width at poster height and holds the title and the
            // playing indicator.
            LayoutParams layoutParams4 = new LayoutParams(-1, RelatedView.this.imageHeight);
            layoutParams4.gravity = 17;
            LinearLayout.LayoutParams layoutParams5 = new LayoutParams(-1, -2);
            layoutParams5.gravity = 48;
            layoutParams5.rightMargin = itemContentRightMargin;
            android.widget.FrameLayout.LayoutParams layoutParams6 = new android.widget.FrameLayout.LayoutParams(-2, -2);
            layoutParams6.gravity = 85;
            layoutParams6.rightMargin = itemContentRightMargin;
            titleView = new TextView(context);
            titleView.setId(contentTextId);
            titleView.setGravity(3);
            titleView.setTextSize((float) tagTextSize);
            // Long titles are cut to two lines ending in an ellipsis.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            ImageView imageView = new ImageView(context);
            imageView.setId(posterId);
            frameLayout2.addView(titleView, layoutParams5);
            frameLayout2.addView(imageView, layoutParams6);
            addView(frameLayout, layoutParams);
            addView(frameLayout2, layoutParams4);
            setPadding(RelatedView.this.itemPadding, RelatedView.this.itemPadding, RelatedView.this.itemPadding, RelatedView.this.itemPadding);
            // Bound to this row, so its URL check compares against this row's posterUrl.
            imageLoader = new PosterLoadListener(this, context, context);
            // The poster starts with the themed placeholder as its background until an image is
            // bound.
            findViewById(titleTextId).setBackgroundDrawable(ThemeUtil.applyColorFilter(ThemeManager.getInstance().resources.getDrawable("my_video_related.png")));
        }
    }
}
