/*
 * Shows emotion groups as a vertical list. Each group gets a title line and then one row in which
 * its emotions share the width equally. The panel subscribes to the shared ShareDataManager when
 * built. Whenever groups are added or removed, it rebuilds itself from the full list in
 * EmotionRepository. Each emotion view carries its item as its tag, and onClick reads the tag back
 * to notify the listener.
 */
package com.uc.videoflow.business.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.business.share.data.ShareDataManager;
import com.uc.videoflow.business.share.data.ShareGroup;
import com.uc.videoflow.business.share.data.emotion.EmotionGroup;
import com.uc.videoflow.business.share.data.emotion.EmotionItem;
import com.uc.videoflow.business.share.data.emotion.EmotionRepository;

import java.util.ArrayList;

/**
 * The emotion panel of the share edit window (OPEN_EMOTION_PANEL): each emotion group's title and
 * its emotions; a tap on an emotion hands its text to the listener.
 */
public class EmotionPanel extends LinearLayout implements View.OnClickListener, ShareDataManager.ShareDataListener {

    public interface Listener {
        void onEmotionSelected(EmotionItem item);
    }

    final Listener listener;

    public EmotionPanel(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        // groups that finish loading while the panel is open show at once
        ShareDataManager.ShareDataManagerHolder.getInstance().addListener(this);
    }

    /** Shows the groups, newest first. */
    public void bind(ArrayList groups) {
        // Each bind rebuilds from scratch, so a repeat call replaces the old views instead of
        // adding to them.
        removeAllViews();
        // The list is raw: each element must be an EmotionGroup, and each entry in items must be
        // an EmotionItem, or the casts throw.
        for (Object g : groups) {
            EmotionGroup group = (EmotionGroup) g;
            TextView title = new TextView(getContext());
            title.setText(group.title);
            addView(title);
            LinearLayout row = new LinearLayout(getContext());
            for (Object i : group.items) {
                EmotionItem item = (EmotionItem) i;
                TextView view = new TextView(getContext());
                view.setText(item.text);
                view.setGravity(Gravity.CENTER);
                // The icon is decoded from the file on each bind. With no path, or a file that
                // does not decode, the view shows only its text.
                Drawable icon = item.localPath == null ? null : Drawable.createFromPath(item.localPath);
                view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                // This tag is what onClick hands back to the listener.
                view.setTag(item);
                view.setOnClickListener(this);
                // Zero width with weight 1 splits the row evenly, so a group of 4 emotions gets
                // quarter-width cells.
                row.addView(view, new LinearLayout.LayoutParams(0, -2, 1));
            }
            addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof EmotionItem) {
            listener.onEmotionSelected((EmotionItem) v.getTag());
        }
    }

    @Override
    public void onGroupsAdded(ArrayList addedGroups) {
        // The added groups passed in are ignored. The panel redraws every group the repository
        // holds, in the repository's order.
        bind(EmotionRepository.getInstance().getGroups());
    }

    @Override
    public void onItemRemoved(ShareGroup removedGroup) {
        // Removal triggers the same full rebuild, so the removed group's views go along with the
        // rest.
        bind(EmotionRepository.getInstance().getGroups());
    }
}
