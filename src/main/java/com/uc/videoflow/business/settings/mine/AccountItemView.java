/*
 * A settings row built through its Builder: an optional left icon, an optional title and an
 * optional right arrow, each added only when the builder supplies it. A click handler is attached
 * only when both an action id and a listener are set. build does not apply colours or a
 * background; those come from refreshTheme, which re-reads the theme and reapplies the builder's
 * drawables to whichever child views exist.
 */
package com.uc.videoflow.business.settings.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;

@SuppressLint("ViewConstructor")
public final class AccountItemView extends RelativeLayout implements MineItem {
    private ImageView iconView;
    private TextView titleView;
    private ImageView arrowView;

    /**
     * The builder that created this view. It is kept so that refreshTheme and ItemClickListener
     * can read its drawables, action id and listener later.
     */
    Builder config;

    private AccountItemView(Context context, Builder builder) {
        super(context);
        config = builder;
    }

    /**
     * Safe to call on any built item, because each child is touched only if build created it. The
     * icons are set here and not in build, so they appear only after the first call.
     */
    @Override
    public void refreshTheme() {
        setBackgroundDrawable(ThemeUtil.getDrawable("account_item_bg.xml"));

        if (titleView != null) {
            titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        }

        if (iconView != null) {
            // The same Drawable objects from the builder are set again; any theme change must come
            // from the caller replacing leftIcon and rightIcon before this call.
            iconView.setImageDrawable(config.leftIcon);
        }
        if (arrowView != null) {
            arrowView.setImageDrawable(config.rightIcon);
        }
    }


    /**
     * 构造器
     */
    public final static class Builder {
        /**
         * Callers fill title, rightIcon and leftIcon directly before calling build. A null icon or
         * an empty title means that child is left out.
         */
        public String title;
        public Drawable rightIcon;
        public Drawable leftIcon;
        /**
         * The default of 0 means no click handler is attached, so a real action must use a
         * non-zero id.
         */
        int actionId = 0;
        EventListener listener;

        public final Builder setAction(EventListener listener, int actionId) {
            this.listener = listener;
            this.actionId = actionId;
            return this;
        }

        /**
         * Reads the builder's fields only once, here, so changing the builder after build alters
         * only the icons that a later refreshTheme reapplies.
         */
        public final AccountItemView build(Context context) {
            AccountItemView item = new AccountItemView(context, this);

            if (item.config.leftIcon != null) {
                item.iconView = new ImageView(item.getContext());
                // The id lets the title be anchored to the right of the icon through the RIGHT_OF
                // rule below.
                item.iconView.setId(R.id.setting_item_left_icon);
                RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(
                        (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_icon_size),
                        (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_icon_size));
                iconLP.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
                iconLP.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
                iconLP.addRule(ALIGN_PARENT_LEFT);
                iconLP.addRule(CENTER_VERTICAL);
                item.addView(item.iconView, iconLP);
            }

            if (!TextUtils.isEmpty(item.config.title)) {
                item.titleView = new TextView(item.getContext());
                item.titleView.setText(item.config.title);
                item.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_15));
                RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleLP.addRule(RIGHT_OF, R.id.setting_item_left_icon);
                titleLP.addRule(CENTER_VERTICAL);
                item.addView(item.titleView, titleLP);
            }

            if (item.config.rightIcon != null) {
                item.arrowView = new ImageView(item.getContext());
                RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(
                        (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_icon_size),
                        (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_icon_size));
                arrowLP.addRule(ALIGN_PARENT_RIGHT);
                arrowLP.addRule(CENTER_VERTICAL);
                arrowLP.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
                item.addView(item.arrowView, arrowLP);
            }

            // Both conditions are required: with a listener but action id 0, or a non-zero id
            // without a listener, the row is not clickable.
            if (item.config.actionId != 0 && item.config.listener != null) {
                item.setOnClickListener(new ItemClickListener(item));
            }

            return item;
        }

    }

}
