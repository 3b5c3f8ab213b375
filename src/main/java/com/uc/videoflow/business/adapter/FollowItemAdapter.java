/*
 * Binds a FollowData entry onto a reusable FollowView. It sets the author name, avatar and
 * description, a follow button whose look and click handler depend on whether the author is
 * already followed, and a five-star rating parsed from a level string. Because views are recycled,
 * every bind rewrites each of these parts instead of relying on the view's earlier state. The
 * EventListener given at construction goes only into each new FollowView.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.subscription.rank.model.FollowData;
import com.uc.videoflow.business.wemedia.subscription.rank.view.FollowClickListener;
import com.uc.videoflow.business.wemedia.subscription.rank.view.FollowView;
import com.uc.videoflow.channel.shape.DrawableUtils;

final class FollowItemAdapter extends ViewBinder {
    final Context context;
    final EventListener dataSource;

    FollowItemAdapter(Context context, EventListener l) {
        this.context = context;
        this.dataSource = l;
    }

    @Override
    public final void bindView(Object data, View view) {
        FollowData bindingData = (FollowData) data;
        FollowView followView = (FollowView) view;
        // The author is stored on the view first. The lines below read the name, avatar,
        // description and level back from the view.
        followView.authorInfo = bindingData.authorInfo;
        followView.nameView.setText(followView.authorInfo.name);
        AdapterFactory.display(followView.authorInfo.avatarUrl, followView.avatarView, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_48));
        // When followed, the click handler and border are removed and the label turns grey, so the
        // button does nothing on click. Otherwise a new FollowClickListener is attached on each
        // bind, with a 0.5dp black stroke border at alpha 255.
        if (bindingData.followed) {
            followView.followButton.setOnClickListener(null);
            followView.followButton.setBackgroundDrawable(null);
            followView.followText.setTextColor(ThemeManager.getInstance().resources.getColor("default_grey"));
            followView.followText.setText(ThemeUtil.getStringById(R.string.infoflow_wemida_rank_list_followed));
        } else {
            followView.followButton.setOnClickListener(new FollowClickListener(followView));
            followView.followButton.setBackgroundDrawable(DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().resources.getColor("default_black"), 255, ThemeUtil.dipToPixel(0.5f)));
            followView.followText.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
            followView.followText.setText(ThemeUtil.getStringById(R.string.infoflow_wemida_rank_list_follow));
        }
        followView.descView.setText(followView.authorInfo.description);
        // Light every star in starViews first, so stars dimmed for a previous author on this
        // recycled view do not carry over.
        for (int i = 0; i < followView.starViews.size(); i++) {
            ((FollowView.StarView) followView.starViews.get(i)).setLit(true);
        }
        String level = followView.authorInfo.starLevel;
        // Each level dims stars from the fifth downward. "2_5" leaves the first two lit and dims
        // three to five, and "0_5" dims all five. Any other value, including null, leaves all
        // stars lit.
        if ("4_5".equals(level)) {
            followView.star5.setLit(false);
        } else if ("3_5".equals(level)) {
            followView.star5.setLit(false);
            followView.star4.setLit(false);
        } else if ("2_5".equals(level)) {
            followView.star5.setLit(false);
            followView.star4.setLit(false);
            followView.star3.setLit(false);
        } else if ("1_5".equals(level)) {
            followView.star5.setLit(false);
            followView.star4.setLit(false);
            followView.star3.setLit(false);
            followView.star2.setLit(false);
        } else if ("0_5".equals(level)) {
            followView.star5.setLit(false);
            followView.star4.setLit(false);
            followView.star3.setLit(false);
            followView.star2.setLit(false);
            followView.star1.setLit(false);
        }
    }

    @Override
    public final View createView() {
        return new FollowView(this.context, this.dataSource);
    }

    @Override
    public final Class getDataClass() {
        return FollowData.class;
    }
}
