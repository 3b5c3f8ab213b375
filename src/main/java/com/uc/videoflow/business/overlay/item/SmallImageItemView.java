/*
 * Shows a title beside a fixed-size thumbnail in one horizontal row. initViews() places a
 * two-line, end-ellipsized title that takes the spare width and a center-cropped thumbnail sized
 * from theme dimensions. applyTheme() sets the title color, the thumbnail background and the gray
 * tint, and runs again on theme changes. Callers fill the public titleView and thumbnailView.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.font.FontSizeTextView;

public final class SmallImageItemView extends BaseItemView {

    public FontSizeTextView titleView;

    public ImageView thumbnailView;

    private int imageWidth;

    public SmallImageItemView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        setOrientation(HORIZONTAL);

        int padding = (int) DisplayUtil.dipToPixel(getContext(), 12);
        // Padding is 12 dp on the left and 5 dp on the other sides.
        setPadding(padding, ThemeUtil.dipToPixel(5.0F),
                ThemeUtil.dipToPixel(5.0F), ThemeUtil.dipToPixel(5.0F));

        titleView = new FontSizeTextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLineSpacing(ThemeUtil.getDimensionSize(R.dimen.infoflow_item_title_title_line_spacing), 1.0F);
        int paddingBottom = (int) DisplayUtil.dipToPixel(getContext(), 4);
        titleView.setPadding(0, 0, 0, paddingBottom);

        int padding2 = (int) DisplayUtil.dipToPixel(getContext(), 20);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.setMargins(0, 0, padding2, 0);
        addView(titleView, titleLayoutParams);

        thumbnailView = new ImageView(getContext());
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This local shadows the field, and the call caches the width in the field.
        int imageWidth = getImageWidth();
        LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(imageWidth,
                (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_item_small_image_height));
        thumbnailLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(thumbnailView, thumbnailLayoutParams);

    }

    public final int getImageWidth() {
        // The width is read once from the theme and cached. Zero means not yet read, so a zero
        // dimension would be looked up on each call.
        if (imageWidth == 0) {
            imageWidth = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_item_small_image_width);
        }
        return imageWidth;
    }

    @Override
    public final void applyTheme() {
        // The tint depends on the theme type, so it is refreshed along with the colors on every
        // theme change.
        applyColorFilter(thumbnailView);
        titleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        thumbnailView.setBackgroundColor(ThemeManager.getInstance().resources.getColor("infoflow_content_image_default"));
    }

}
