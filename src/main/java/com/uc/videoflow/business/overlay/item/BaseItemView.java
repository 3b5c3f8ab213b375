/*
 * Provides the base for overlay item rows. The constructor runs initViews() to build children,
 * then applyTheme() to color them, and registers for theme-change events that run applyTheme()
 * again. Subclasses override these two hooks and use the helpers for scaled text, standard 12 dp
 * horizontal padding and theme-dependent image tinting.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;

public class BaseItemView extends LinearLayout implements UiListener {

    public BaseItemView(Context context) {
        super(context);

        // initViews() runs inside this super constructor, before subclass field initializers.
        // Subclass fields it sets must have no initializer, or they would be reset afterwards.
        initViews();

        applyTheme();

        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_THEME_CHANGED);
    }

    protected void initViews() {
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_THEME_CHANGED) {
            applyTheme();
        }
    }

    public void applyTheme() {

    }

    /**
     * 设置缩放的文字大小
     */
    protected final void setTextSizeScaled(TextView textView, float textSize) {
        // textSize is treated as dp and set in pixel units, so the system font-scale setting does
        // not enlarge it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(getContext(), textSize));
    }

    protected final void applyHorizontalPadding() {
        int substrateMargin = (int) DisplayUtil.dipToPixel(getContext(), 12);
        setPadding(substrateMargin, 0, substrateMargin, 0);
    }

    /**
     * Multiplies each RGB channel by 0x88/0xFF and adds nothing, darkening images; for example
     * white 255 becomes 136.
     */
    public static final ColorFilter GRAY_FILTER = new LightingColorFilter(0xFF888888, 0x00000000);

    protected static void applyColorFilter(ImageView imageView) {
        // Theme type 1 tints the image gray, and every other type clears any filter.
        switch (ThemeManager.getInstance().resources.themeType) {
            case 1:
                imageView.setColorFilter(GRAY_FILTER);
                break;

            default:
                imageView.setColorFilter(null);
                break;
        }
    }
}
