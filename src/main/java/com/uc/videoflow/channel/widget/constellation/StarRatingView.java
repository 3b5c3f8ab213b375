/*
 * Shows a rating as a horizontal row of star images, with the first N filled and the rest empty.
 * initStars must run before setRating has any visible effect, because setRating only walks the
 * star views that initStars created. applyTheme replays the last rating, so the drawables are
 * fetched again for the current theme.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

import java.util.ArrayList;

public final class StarRatingView extends LinearLayout {
    /**
     * The last rating accepted by setRating, kept so that applyTheme can redraw it.
     */
    private int selectedStars;

    private ArrayList starViews;
    public StarRatingView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        starViews = new ArrayList();
    }

    public final void initStars() {
        starViews.clear();
        // Builds exactly five stars, all empty at first.
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this.getContext());
            imageView.setImageDrawable(ThemeUtil.getDrawable("infoflow_constellation_star_null.png"));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_constellation_star_size), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_constellation_star_size));
            params.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_constellation_star_left_magin);
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(params);
            starViews.add(imageView);
            addView(imageView);
        }
        invalidate();
    }
    
    public final void setRating(int stars) {
        // Negative values are ignored and the previous rating stays. Values above the star count
        // fill every star; for example, 7 fills all five.
        if (stars < 0)
            return;
        this.selectedStars = stars;
        for(int i=0; i<starViews.size(); i++) {
            ImageView view = (ImageView) starViews.get(i);
            if (i < stars) {
                view.setImageDrawable(ThemeUtil.getDrawable("infoflow_constellation_star.png"));
            } else {
                view.setImageDrawable(ThemeUtil.getDrawable("infoflow_constellation_star_null.png"));
            }
        }
        invalidate();
    }

    public final void applyTheme() {
        setRating(selectedStars);
    }
}
