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

/**
 * Supplies InterestCardView rows for a list of InterestItem. A null list counts as empty. Card
 * events are forwarded to listener.
 */
public final class InterestAdapter extends BaseAdapter implements EventListener {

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
    public final Object getItem(int i) {

        // Returns null when there is no list. Entries must be InterestItem, or the cast fails.
        return items == null ? null : (InterestItem) items.get(i);

    }

    @Override
    public final long getItemId(int i) {

        return 0L;

    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {

        // Reuses the recycled card when one is given. A new card is created only if none is.
        if (convertView == null) {
            convertView =  new InterestCardView(ContextHolder.mContext, this);
        }

        InterestCardView view1 = (InterestCardView) convertView;
        view1.item = (InterestItem) getItem(i);
        view1.position = i;
        // Items with no tags still get their title and background, and no tag views.
        if (view1.item != null) {
            view1.titleText.setText(view1.item.title);
            // Tags are rebuilt on every bind, so a recycled card never keeps old tag views.
            view1.tagContainer.removeAllViews();
            for (int j = 0; view1.item.tags != null && j < view1.item.tags.size(); j++) {
                InterestTagView tagView = new InterestTagView(view1.getContext(), view1);
                // Tags start hidden. They appear only when an expand click reveals them one by
                // one.
                tagView.setVisibility(View.GONE);
                InterestTag tagView1 = (InterestTag) view1.item.tags.get(j);
                // A null entry still gets a tag view, but it has no tag and no title.
                if (tagView1 != null) {
                    tagView.tag = tagView1;
                    tagView.titleText.setText(tagView1.name);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_84),
                                                                                 (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
                params.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4);
                view1.tagContainer.addView(tagView, params);
            }

            // The background is chosen by position. For example, position 2 loads
            // interest_select_2.png.
            view1.setBackgroundDrawable(ThemeUtil.getDrawable((new StringBuilder("interest_select_")).append(view1.position).append(".png").toString()));
        }
        return view1;

    }

    @Override
    public final boolean handleEvent(int event, EventMessage eventmessage, EventMessage eventmessage1) {

        return listener.handleEvent(event, eventmessage, eventmessage1);

    }
}
