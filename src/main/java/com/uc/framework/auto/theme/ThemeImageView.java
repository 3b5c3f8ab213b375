package com.uc.framework.auto.theme;

import android.content.Context;

import com.uc.framework.resources.ThemeManager;

/** An image view showing a theme image by name, loaded again on each theme change. */
public class ThemeImageView extends android.widget.ImageView {
    private String imageName;

    public ThemeImageView(Context context) {
        super(context);
    }

    public void setImageName(String name) {
        this.imageName = name;
        onThemeChange();
    }

    public void onThemeChange() {
        if (this.imageName != null) {
            setImageDrawable(ThemeManager.getInstance().theme.getDrawable(this.imageName));
        }
    }
}
