/*
 * Builds the player's top strip inside a TopBarContainer: a back icon, a marquee title that takes
 * the spare width, a play-list button, a divider, and network, battery and text labels that start
 * hidden. Taps on the back icon and the play-list button reach the listener through
 * TopBarClickListener. configureStates makes the router colour the play-list text by panel state,
 * and TopBarColorListener stores the chosen key in titleColorKey. refreshTheme reuses that key, so
 * a theme refresh keeps the colour. RelatedManager list changes show or hide the play-list button
 * and reload the title from PlayerState.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.widget.BatteryView;
import com.uc.videoflow.business.media.mediaplayer.widget.MinWidthTextView;
import com.uc.videoflow.business.media.mediaplayer.widget.NetTypeView;

import java.util.List;

public final class TopBar extends BaseController implements RelatedManager.ListChangeListener {

    public LinearLayout container;
    /**
     * Package-visible so that TopBarColorListener can recolour it.
     */
    MinWidthTextView playListButton;
    public TextView titleView;
    private View divider;
    public NetTypeView netTypeView;
    public BatteryView batteryView;
    public TextView titleText;
    private ImageView backButton;

    private View.OnClickListener clickListener;
    /**
     * Theme colour key last chosen for the play-list text; it starts as absolute_white and
     * TopBarColorListener replaces it.
     */
    String titleColorKey;

    public TopBar(Context context, EventListener listener) {
        super(context, listener);
        // Created before any view so it can be attached to the back icon and the play-list button
        // below.
        clickListener = new TopBarClickListener(this);

        ResourceStrings resources = ThemeManager.getInstance().strings;
        int imageSize = resources.getDimensionSize(R.dimen.player_back_img_size);
        int imageMarginLeft = resources.getDimensionSize(R.dimen.player_back_image_left_margin);
        int imageMarginRight = resources.getDimensionSize(R.dimen.player_back_image_right_margin);
        int labelSize = resources.getDimensionSize(R.dimen.player_top_bar_label_size);
        int labelMarginRight = resources.getDimensionSize(R.dimen.player_top_bar_time_right_margin);
        int labelPadding = resources.getDimensionSize(R.dimen.player_top_bar_label_margin);

        LinearLayout.LayoutParams params;
        // TopBarContainer requests focus for the title when it attaches or becomes visible, which
        // the marquee needs.
        container = new TopBarContainer(this, context);
        container.setId(20);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        backButton = new ImageView(mContext);
        backButton.setId(31);
        params = new LinearLayout.LayoutParams(imageSize, imageSize);
        // The left margin is a fixed 12dp converted to pixels rather than a theme dimension.
        params.setMargins(ThemeUtil.dipToPixel(12f), 0, imageMarginRight, 0);
        params.gravity = Gravity.CENTER;
        container.addView(backButton, params);
        backButton.setOnClickListener(clickListener);

        int titleTextSize = resources.getDimensionSize(R.dimen.player_top_title_menu_text_size);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, imageMarginRight, 0);
        params.gravity = Gravity.CENTER;
        // Weight 1 lets the title take the width left between the back icon and the items to its
        // right.
        params.weight = 1;
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setSingleLine();
        // A marquee TextView only scrolls while it is focused or selected, hence the focusable
        // flags below and the focus requests from TopBarContainer; the text repeats at most 6
        // times.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(6);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        container.addView(titleView, params);

        int textWidth = resources.getDimensionSize(R.dimen.player_menu_width);
        int padding = resources.getDimensionSize(R.dimen.player_menu_padding);
        // The play-list button fills the bar height and keeps a 12dp gap on its right.
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        menuParams.rightMargin = ThemeUtil.dipToPixel(12f);
        menuParams.gravity = Gravity.CENTER;
        params = new LinearLayout.LayoutParams(1, titleTextSize);
        params.gravity = Gravity.CENTER;
        titleColorKey = "absolute_white";
        playListButton = new MinWidthTextView(context);
        playListButton.setId(32);
        playListButton.setPadding(padding, 0, padding, 0);
        playListButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        playListButton.setOnClickListener(clickListener);
        // The theme's menu width sets a minimum, so the button does not shrink below it for short
        // strings.
        playListButton.setMinWidth(textWidth);
        playListButton.setText(ResourceStrings.getString(R.string.media_player_play_list));

        Drawable playListIcon = ThemeUtil.getDrawable("icon_video_play_list.png");
        // The icon may be missing from the theme. setCompoundDrawables uses the drawable's own
        // bounds, so they are set to 32dp square first; a null icon just leaves the left slot
        // empty.
        if (playListIcon != null) {
            playListIcon.setBounds(0, 0,
                    ThemeUtil.dipToPixel(32f), ThemeUtil.dipToPixel(32f));
        }
        playListButton.setCompoundDrawables(playListIcon, null, null, null);
        playListButton.setCompoundDrawablePadding(ThemeUtil.dipToPixel(3f));
        container.addView(playListButton, menuParams);

        divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, titleTextSize);
        params.gravity = Gravity.CENTER;
        container.addView(divider, dividerParams);

        netTypeView = new NetTypeView(context);
        params = new LinearLayout.LayoutParams(labelSize, labelSize);
        params.setMargins(labelPadding, 0, labelPadding, 0);
        params.gravity = Gravity.CENTER;
        container.addView(netTypeView, params);

        batteryView = new BatteryView(context);
        params = new LinearLayout.LayoutParams(labelSize, labelSize);
        params.setMargins(labelPadding, 0, labelPadding, 0);
        params.gravity = Gravity.CENTER;
        container.addView(batteryView, params);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();
        params = new LinearLayout.LayoutParams(-2, labelSize);
        params.setMargins(labelPadding, 0, labelMarginRight, 0);
        params.gravity = Gravity.CENTER;
        container.addView(titleText, params);

        // Subscribes onListChanged to play-list changes; nothing in this class unsubscribes.
        RelatedManager.getInstance().addListener(this);

        // These three labels are built but hidden with GONE, so they take no room until a caller
        // shows them.
        netTypeView.setVisibility(View.GONE);
        batteryView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
    }

    public void requestTitleFocus() {
        titleView.requestFocus();
    }

    @Override
    public boolean onEvent(int eventCode, EventParams args, EventParams mutable) {
        return false;
    }

    @Override
    public boolean handle(int eventCode, EventParams args, EventParams mutable) {
        return false;
    }

    @Override
    protected void registerComponents(List binder) {
        binder.add(EventRouter.PlayerPanelState.class);
    }

    @Override
    protected void configureStates(EventRouter router) {
        // In the PlayList panel state, view 32 (the play-list button) gets default_yellow; None
        // and PlayNextTips restore absolute_white.
        router.forView(32)
                .whenState(EventRouter.PlayerPanelState.PlayList.flag).setValue("default_yellow")
                .whenState(EventRouter.PlayerPanelState.None.flag).setValue("absolute_white")
                .whenState(EventRouter.PlayerPanelState.PlayNextTips.flag).setValue("absolute_white");
        router.addCallback(new TopBarColorListener(this));
    }

    @Override
    public void onListChanged(boolean hasItems) {
        // hasItems decides whether the button takes space at all. GONE is used rather than
        // INVISIBLE, so the title widens when the list is empty.
        playListButton.setVisibility(hasItems? View.VISIBLE: View.GONE);
        titleView.setText(PlayerState.getInstance().title);
    }

    @Override
    public void refreshTheme() {
        ResourceStrings resources = ThemeManager.getInstance().strings;
        titleView.setTextColor(resources.getColor("absolute_white"));
        // Uses the stored key instead of a fixed colour, so a theme refresh keeps the highlight
        // set by the panel state.
        playListButton.setTextColor(resources.getColor(titleColorKey));
        divider.setBackgroundDrawable(ThemeUtil.getDrawable("player_bar_divider.png"));
        netTypeView.refreshTheme();
        batteryView.refreshTheme();
        titleText.setTextColor(resources.getColor("absolute_white"));
        backButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_titlebar_back_wt.png"));
    }
}
