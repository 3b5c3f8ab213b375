/*
 * Feeds a list of InterestItem objects into an adapter view as InterestCardView cards. getView
 * reuses a card when one is passed in, binds the item and position, rebuilds its tag views from
 * scratch and picks a background image by position. Events raised by cards through handleEvent go
 * unchanged to the listener given at construction.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

import java.util.List;

public final class InterestAdapter extends BaseAdapter implements EventListener {

    /**
     * Raw list expected to hold InterestItem; null counts as empty.
     */
    List items;
    private EventListener listener;

    public InterestAdapter(EventListener eventListener) {

        listener = eventListener;

    }

    @Override
    public final int getCount() {

        return items == null ? 0 : items.size();

    }

    @Override
    public final Object getItem(int position) {

        return items == null ? null : (InterestItem) items.get(position);

    }

    @Override
    public final long getItemId(int position) {

        // Every item reports id 0, so ids can't tell items apart.
        return 0L;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {

        // A card is only built when no recycled view comes in; a recycled view must be an
        // InterestCardView or the cast below fails.
        if (convertView == null) {
            convertView =  new InterestCardView(ContextHolder.mContext, this);
        }

        InterestCardView cardView = (InterestCardView) convertView;
        cardView.item = (InterestItem) getItem(position);
        cardView.position = position;
        // Items with no tags still get their title and background, and no tag views.
        if (cardView.item != null) {
            cardView.titleText.setText(cardView.item.title);
            // Recycled cards still hold their old tag views, so these are cleared before this
            // item's tags are added.
            cardView.tagContainer.removeAllViews();
            for (int j = 0; cardView.item.tags != null && j < cardView.item.tags.size(); j++) {
                InterestTagView tagView = new InterestTagView(cardView.getContext(), cardView);
                // Tags start GONE; CardClickListener reveals them during the card's expand
                // animation.
                tagView.setVisibility(View.GONE);
                InterestTag tagView1 = (InterestTag) cardView.item.tags.get(j);
                // A null entry still yields a blank tag view.
                if (tagView1 != null) {
                    tagView.tag = tagView1;
                    tagView.titleText.setText(tagView1.name);
                }

                // Width dimen_84 matches the slide distance CardClickListener uses, so a tag
                // slides exactly its own width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_84),
                                                                                 (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
                params.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4);
                cardView.tagContainer.addView(tagView, params);
            }

            // The background is picked by position, e.g. position 3 loads interest_select_3.png.
            cardView.setBackgroundDrawable(ThemeUtil.getDrawable((new StringBuilder("interest_select_")).append(cardView.position).append(".png").toString()));
        }
        return cardView;

    }

    @Override
    public final boolean handleEvent(int event, EventMessage eventmessage, EventMessage eventmessage1) {

        // Card events reach the outer listener through this call.
        return listener.handleEvent(event, eventmessage, eventmessage1);

    }
}
