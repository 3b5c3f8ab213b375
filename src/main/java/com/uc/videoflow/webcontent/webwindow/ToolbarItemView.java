/*
 * Creates the icon view before calling initContent and layoutContent, so subclasses can use or
 * replace it in either hook. The icon's name is kept so that onThemeChange can reload the drawable
 * for the new theme. The badge is built only on the first setBadge call.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;

/**
 * The view of one toolbar item: an icon by default; subclasses build their own content in
 * initContent and layoutContent.
 */
public class ToolbarItemView extends RelativeLayout {
    protected ImageView itemContainer;
    String iconName;
    private android.widget.TextView badge;

    public ToolbarItemView(Context context) {
        super(context);
        itemContainer = new ImageView(context);
        itemContainer.setScaleType(ImageView.ScaleType.CENTER);
        initContent();
        layoutContent();
    }

    protected void initContent() {
    }

    protected void layoutContent() {
        addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    final void setIcon(String name, float alpha) {
        this.iconName = name;
        // A null name keeps the old drawable but still clears iconName, so later theme changes
        // stop reloading it. The alpha is applied in either case.
        if (name != null) {
            itemContainer.setImageDrawable(ThemeUtil.getDrawable(name));
        }
        itemContainer.setAlpha(alpha);
    }

    public void onThemeChange() {
        if (iconName != null) {
            itemContainer.setImageDrawable(ThemeUtil.getDrawable(iconName));
        }
    }

    /** A short bounce of the icon. */
    public final void playAnimation() {
        // Scales from 1.0 to 1.3 around the icon's center over 150 ms, then plays once more in
        // reverse: about 300 ms in all, ending at normal size.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        itemContainer.startAnimation(animation);
    }

    /** Small text over the icon, e.g. a count; empty or null hides it. */
    final void setBadge(String text) {
        // Placed at the top right and added after the icon, so it draws over it.
        if (badge == null) {
            badge = new android.widget.TextView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
            addView(badge, params);
        }
        badge.setText(text);
        // Both null and "" hide the badge; it stays a child and only turns GONE.
        badge.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
