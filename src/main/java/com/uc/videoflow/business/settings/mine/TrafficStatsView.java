/*
 * Shows traffic usage inside a theme-coloured ring. A hint line appears at the top of the ring, a
 * large traffic figure below it, and Wi-Fi and mobile labels with small hints at the bottom left
 * and right, split by a thin vertical divider. The constructor lays out the children, then calls
 * refreshTheme for colours and the ring drawable, and refreshHint to choose the hint text from the
 * current network state. showTraffic sets the formatted figure, and refreshHint can be called
 * again when the network changes.
 */
package com.uc.videoflow.business.settings.mine;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.system.NetworkState;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.traffic.TrafficUtils;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class TrafficStatsView extends RelativeLayout implements MineItem {
    private ImageView circleImage;

    public TextView wifiText;
    public TextView mobileText;
    private TextView hintText;
    private TextView trafficText;
    private TextView wifiHint;
    private TextView mobileHint;

    private EventListener listener;

    public int trafficValue;
    public int trafficState;

    public TrafficStatsView(Context context, EventListener listener) {
        super(context);
        this.listener = listener;
        
        // The ring is an image centred in the parent, and its id serves as the anchor for the
        // hint's vertical position.
        circleImage = new ImageView(getContext());
        circleImage.setId(R.id.traffic_circle_image);
        circleImage.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5),
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5),
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5),
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5));
        RelativeLayout.LayoutParams circleLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        circleLP.addRule(CENTER_IN_PARENT);
        addView(circleImage, circleLP);

        // hint
        hintText = new TextView(getContext());
        hintText.setId(R.id.setting_traffic_hint);
        hintText.setText(ThemeUtil.getStringById(R.string.setting_cache_hint));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
        RelativeLayout.LayoutParams hintLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        hintLP.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        hintLP.addRule(CENTER_HORIZONTAL);
        // Aligning to the ring's top edge plus a top margin places the hint inside the ring, not
        // above it.
        hintLP.addRule(ALIGN_TOP, R.id.traffic_circle_image);
        addView(hintText, hintLP);

        // traffic
        trafficText = new TextView(getContext());
        trafficText.setId(R.id.setting_traffic_view);
        trafficText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15));
        // The font is loaded from the app's assets. The same asset is loaded again for the Wi-Fi
        // and mobile labels.
        trafficText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccb.ttf"));
        RelativeLayout.LayoutParams trafficLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Anchored below the hint, so the traffic figure moves with the hint's position inside the
        // ring.
        trafficLP.addRule(BELOW, R.id.setting_traffic_hint);
        trafficLP.addRule(CENTER_HORIZONTAL);
        addView(trafficText, trafficLP);

        // WIFI
        wifiText = new TextView(getContext());
        wifiText.setId(R.id.traffic_wifi_text);
        wifiText.setText(ThemeUtil.getStringById(R.string.traffic_wifi_consume));
        wifiText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccb.ttf"));
        wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30));
        RelativeLayout.LayoutParams wifiLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The Wi-Fi label sits at the bottom left and the mobile label at the bottom right. Both
        // use the same bottom margin so the two line up.
        wifiLP.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_45);
        wifiLP.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_25);
        wifiLP.addRule(ALIGN_PARENT_LEFT);
        wifiLP.addRule(ALIGN_PARENT_BOTTOM);
        addView(wifiText, wifiLP);

        wifiHint = new TextView(getContext());
        wifiHint.setText(ThemeUtil.getStringById(R.string.traffic_wifi_hint));
        wifiHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        RelativeLayout.LayoutParams wifiHintLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        wifiHintLP.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12);
        wifiHintLP.addRule(ALIGN_PARENT_BOTTOM);
        // Each small hint is left-aligned with its label and sits nearer the bottom edge, with a
        // smaller bottom margin, so it shows beneath the label.
        wifiHintLP.addRule(ALIGN_LEFT, R.id.traffic_wifi_text);
        addView(wifiHint, wifiHintLP);

        // mobile
        mobileText = new TextView(getContext());
        mobileText.setId(R.id.traffic_mobile_text);
        mobileText.setText(ThemeUtil.getStringById(R.string.traffic_mobile_consume));
        mobileText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccb.ttf"));
        mobileText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30));
        RelativeLayout.LayoutParams mobileLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mobileLP.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_68);
        mobileLP.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_25);
        mobileLP.addRule(ALIGN_PARENT_RIGHT);
        mobileLP.addRule(ALIGN_PARENT_BOTTOM);
        addView(mobileText, mobileLP);

        mobileHint = new TextView(getContext());
        mobileHint.setText(ThemeUtil.getStringById(R.string.traffic_mobile_hint));
        mobileHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        RelativeLayout.LayoutParams mobileHintLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mobileHintLP.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12);
        mobileHintLP.addRule(ALIGN_PARENT_BOTTOM);
        mobileHintLP.addRule(ALIGN_LEFT, R.id.traffic_mobile_text);
        addView(mobileHint, mobileHintLP);

        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        // A 1-pixel-wide vertical line centred at the bottom separates the Wi-Fi and mobile
        // halves.
        RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(1,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22));
        dividerLP.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20);
        dividerLP.addRule(CENTER_HORIZONTAL);
        dividerLP.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerLP);
        
        // Colours and the ring drawable are applied only in refreshTheme. Without this call the
        // texts would keep their default colours and the ring image would be empty.
        refreshTheme();
        refreshHint();
    }

    public void refreshHint() {
        // The Wi-Fi check comes first, so a device reported as both Wi-Fi and mobile shows the
        // cache hint.
        if (NetworkState.isWifiNetwork()) {
            hintText.setText(ThemeUtil.getStringById(R.string.setting_cache_hint));
        } else if (NetworkState.isMobileNetwork()) {
            // On mobile data, the free-traffic hint replaces the cache hint only while
            // FreeFlowHelper reports free flow as active.
            if (FreeFlowHelper.isFreeFlowActive()) {
                hintText.setText(ThemeUtil.getStringById(R.string.traffic_free_traffic));
            } else {
                hintText.setText(ThemeUtil.getStringById(R.string.setting_cache_hint));
            }
        } else if (NetworkState.isWifiNetwork()) {
            if (FreeFlowHelper.isFreeFlowActive()) {
            } else {
                hintText.setText(ThemeUtil.getStringById(R.string.setting_cache_hint));
            }
        }
    }

    /**
     * byteSize is an int, so the largest value it can show is Integer.MAX_VALUE bytes.
     */
    public void showTraffic(int byteSize) {
        // The number is drawn larger; the last two characters (the unit) keep the normal size
        SpannableStringBuilder spannableText = new SpannableStringBuilder(TrafficUtils.formatSize(byteSize));
        // The enlarged span runs from index 0 to length minus 2. For a six-character result it
        // covers indices 0 to 3 and leaves indices 4 and 5 at the view's normal size.
        spannableText.setSpan(new AbsoluteSizeSpan((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_43)), 0, spannableText.length() - 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trafficText.setText(spannableText);
    }

    /**
     * Re-reads every colour from the current theme and rebuilds the ring drawable, so calling it
     * after a theme change restyles the whole view.
     */
    @Override
    public void refreshTheme() {
        trafficText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        hintText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        wifiText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        mobileText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        mobileHint.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        wifiHint.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        // The ring is drawn at the circle-diameter dimension for both width and height, which
        // keeps it round; the last argument is taken from a separate small dimension.
        circleImage.setImageDrawable(DrawableUtils.createRingDrawable(ThemeManager.getInstance().theme.getColor("default_yellow"),
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_circle_diameter),
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_circle_diameter),
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2)));
    }
}
