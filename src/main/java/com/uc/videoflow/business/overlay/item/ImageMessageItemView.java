/*
 * Lays out an image-message row vertically: a 30 dp header holding an icon and a fixed text label,
 * then a full-width 157 dp thumbnail with 15 dp below it. initViews() builds the views once.
 * applyTheme() sets the icon, colors, padding and thumbnail tint, and runs again on each theme
 * change. Callers load the picture into the public thumbnailView.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;

public final class ImageMessageItemView extends BaseItemView {

    /**
     * Public so callers can set the image, while its size and tint are handled here.
     */
    public ImageView thumbnailView;

    private ImageView iconView;
    private TextView tipText;

    public ImageMessageItemView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        setOrientation(VERTICAL);

        LinearLayout imageHeader = new LinearLayout(getContext());
        imageHeader.setOrientation(HORIZONTAL);
        imageHeader.setGravity(Gravity.CENTER_VERTICAL);
        // The header has a fixed 30 dp height and centers its children vertically.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dipToPixel(getContext(), 30)
        );
        addView(imageHeader, headerLayoutParams);

        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageHeader.addView(iconView, iconViewLayoutParams);

        tipText = new TextView(getContext());
        // The label text is set once here, and applyTheme() changes only its color.
        tipText.setText("图片消息");
        setTextSizeScaled(tipText, 11);
        LinearLayout.LayoutParams tipTextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tipTextLayoutParams.setMargins((int)DisplayUtil.dipToPixel(getContext(), 6), 0, 0, 0);
        imageHeader.addView(tipText, tipTextLayoutParams);

        thumbnailView = new ImageView(getContext());
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int thumbnailHeight = (int) DisplayUtil.dipToPixel(getContext(), 157);
        LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailHeight);
        // Center crop fills the full-width 157 dp box and cuts off any overflow, and the 15 dp
        // bottom margin separates this row from what follows.
        thumbnailLayoutParams.setMargins(0, 0, 0, (int) DisplayUtil.dipToPixel(getContext(), 15));


        addView(thumbnailView, thumbnailLayoutParams);
    }

    @Override
    public final void applyTheme() {
        // Grays the thumbnail under theme type 1 and clears the tint otherwise.
        applyColorFilter(thumbnailView);

        applyHorizontalPadding();
        thumbnailView.setBackgroundColor(ThemeManager.getInstance().resources.getColor("infoflow_content_image_default"));
        tipText.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        // The icon drawable is loaded again on each theme change.
        iconView.setImageDrawable(ThemeUtil.getDrawable("icon_pic.svg"));
    }
}
