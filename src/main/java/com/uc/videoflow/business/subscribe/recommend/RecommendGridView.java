/*
 * Shows a three-column grid of at most maxCount subscribe recommendations drawn from items.
 * refresh does nothing when items holds fewer than maxCount entries. Otherwise it sends event 443
 * with VISIBILITY 8 if every item is already followed and stops there. If some items are not yet
 * followed, it sends VISIBILITY 0 and picks unfollowed items at random without repeats, then fills
 * any gaps with random picks from the whole list. It hands the result to RecommendAdapter and
 * reports a stat. The adapter recycles FollowTagView cells and binds each one to a SubscribeItem,
 * its follow state and its avatar.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint({"ViewConstructor"})
public final class RecommendGridView extends FrameLayout {
    // This is the full candidate list and is assigned from outside; refresh needs it to be set
    // before it runs.
    List items;
    RecommendAdapter adapter;
    private EventListener eventCallback;
    private GridView gridView;
    private int maxCount;
    private int style;

    final class RecommendAdapter extends BaseAdapter {
        /**
         * These are the items currently shown; refresh replaces the whole list. The list is null
         * until the first successful refresh, and getCount then reports 0.
         */
        List items;

        private RecommendAdapter() {
        }

        /**
         * The byte argument is ignored; this only delegates to the no-argument constructor.
         */
        RecommendAdapter(byte b) {
            this();
        }

        @Override
        public final Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public final int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        private SubscribeItem getItemAt(int position) {
            return this.items == null ? null : (SubscribeItem) this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled cell is cast to FollowTagView, so every view this grid passes back must
            // be one of these cells.
            FollowTagView followTagView = view == null ? new FollowTagView(RecommendGridView.this.getContext(), RecommendGridView.this.eventCallback, RecommendGridView.this.style) : (FollowTagView) view;
            SubscribeItem itemAt = getItemAt(position);
            // The image is reloaded only for a fresh cell or when the cell's previous item had a
            // different icon URL, so rebinding the same item keeps its bitmap. The old bitmap is
            // cleared first so a recycled cell does not show another item's icon while loading.
            if (followTagView.tag == null || !TextUtils.equals(followTagView.tag.iconUrl, itemAt.iconUrl)) {
                followTagView.avatarView.setBitmap(null);
                // A null or empty icon URL shows the theme's placeholder image instead of starting
                // a load.
                if (TextUtils.isEmpty(itemAt.iconUrl)) {
                    followTagView.avatarView.setBitmap(ThemeManager.getInstance().theme.getBitmap("subscribe_icon_empty.png"));
                } else {
                    InfoFlowImageLoader instance = InfoFlowImageLoader.getInstance();
                    String iconUrl = itemAt.iconUrl;
                    instance.loadImage(iconUrl, followTagView.imageSize, followTagView.displayOptions, followTagView.imageCallback, 1);
                }
            }
            followTagView.tag = itemAt;
            // Follow state is read again from the follow manager on every bind, looked up by tag
            // name.
            followTagView.tag.followed = FollowManager.Singleton.INSTANCE.isFollowed(followTagView.tag.name);
            // The title is preferred; a null or empty title falls back to the name.
            followTagView.nameView.setText(!TextUtils.isEmpty(followTagView.tag.title) ? followTagView.tag.title : followTagView.tag.name);
            CircleAvatarView circleAvatarView = followTagView.avatarView;
            String tagName = followTagView.tag.name;
            circleAvatarView.tagName = tagName;
            // The avatar shows at most the first two characters of the name
            String substring = (TextUtils.isEmpty(tagName) || tagName.length() <= 2) ? tagName : tagName.substring(0, 2);
            // For example, the name "Music" shows "Mu". A name of two or fewer characters, or a
            // null or empty one, is passed through unchanged.
            circleAvatarView.nameView.setText(substring);
            circleAvatarView.updateColors();
            circleAvatarView.invalidate();
            followTagView.applyTheme();
            // The cell registers itself as a follow-change observer on every bind.
            FollowManager.Singleton.INSTANCE.addObserver(followTagView);
            return followTagView;
        }
    }

    // maxCount is the maximum number of items shown. style is the style handed to each FollowTagView.
    public RecommendGridView(Context context, EventListener eventListener, int maxCount, int style) {
        super(context);
        this.eventCallback = eventListener;
        this.maxCount = maxCount;
        this.style = style;
        this.adapter = new RecommendAdapter();
        this.gridView = new GridView(getContext());
        this.gridView.setAdapter(this.adapter);
        this.gridView.setNumColumns(3);
        // A transparent selector drawable removes the visible press highlight on cells.
        this.gridView.setSelector(new ColorDrawable(0));
        addView(this.gridView, new ViewGroup.LayoutParams(-1, -2));
    }

    public final void refresh() {
        if (this.items.size() >= this.maxCount) {
            Random random = new Random();
            List arrayList = new ArrayList();
            List arrayList2 = new ArrayList();
            // arrayList2 collects the not-yet-followed candidates. What is left in it after the
            // draw below is the surplus that the stat reports.
            for (SubscribeItem subscribeItem : (List<SubscribeItem>) this.items) {
                if (!FollowManager.Singleton.INSTANCE.isFollowed(subscribeItem.name)) {
                    arrayList2.add(subscribeItem);
                }
            }
            EventMessage message = EventMessage.obtain();
            if (arrayList2.isEmpty()) {
                message.set(EventKeys.VISIBILITY, Integer.valueOf(8));
                this.eventCallback.handleEvent(443, message, null);
                message.recycle();
            } else {
                message.set(EventKeys.VISIBILITY, Integer.valueOf(0));
                this.eventCallback.handleEvent(443, message, null);
                message.recycle();
                // Take not yet followed items first, then fill up with random ones
                while (!arrayList2.isEmpty() && arrayList.size() < this.maxCount) {
                    // Worked example: with maxCount 3 and five unfollowed items, three are removed
                    // at random and two remain, so surplusnumber is 2. With a single unfollowed
                    // item, that item is taken, the list is left empty and the fill loop supplies
                    // the rest.
                    arrayList.add(arrayList2.remove(random.nextInt(arrayList2.size())));
                }
                // The fill from the full list gets at most 100 random draws, and draws that hit an
                // already chosen item are skipped. So the shown list can end up shorter than
                // maxCount.
                int i = 100;
                while (arrayList.size() < this.maxCount && i > 0) {
                    SubscribeItem subscribeItem2 = (SubscribeItem) this.items.get(random.nextInt(this.items.size()));
                    if (!arrayList.contains(subscribeItem2)) {
                        arrayList.add(subscribeItem2);
                    }
                    i--;
                }
                // The adapter gets a fresh list each time, and notifyDataSetChanged makes the grid
                // rebind its cells.
                this.adapter.items = arrayList;
                this.adapter.notifyDataSetChanged();
                int size = arrayList2.size();
                StatReporter.report("subscribe", new StatEvent().put("ev_ct", "coldboot").put("ev_ac", "recommendclick").put("surplusnumber", String.valueOf(size)).build());
            }
        }
    }
}
