/*
 * Builds a horizontal row with text on the left and a thumbnail on the right. The text side is a
 * FrameLayout that pins a two-line title to the top and a one-line source to the bottom. The image
 * side is a FrameLayout holding the thumbnail and, centered over it, a column of an icon and a
 * white time text. initViews() creates everything once, and applyTheme() sets colors, the icon and
 * the thumbnail tint, running again on theme changes. Callers fill the public title, source,
 * thumbnail and time views.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.font.FontSizeTextView;

public final class ImageTextItemView extends BaseItemView {

    private FrameLayout textContainer;
    public FontSizeTextView titleView;
    public TextView sourceText;


    public ImageView thumbnailView;
    private FrameLayout imageContainer;
    private LinearLayout infoContainer;
    private ImageView iconView;
    public TextView timeText;

    private int imageWidth;

    public ImageTextItemView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        setOrientation(HORIZONTAL);

        int padding = (int) DisplayUtil.dipToPixel(getContext(), 12);
        // Left padding is 12 dp, and the top, right and bottom are 5 dp.
        setPadding(padding, ThemeUtil.dipToPixel(5.0F),
                ThemeUtil.dipToPixel(5.0F), ThemeUtil.dipToPixel(5.0F));

        textContainer = new FrameLayout(getContext());
        int padding2 = (int) DisplayUtil.dipToPixel(getContext(), 20);
        LinearLayout.LayoutParams textContainerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        textContainerLayoutParams.setMargins(0, 0, padding2, 0);
        addView(textContainer, textContainerLayoutParams);

        titleView = new FontSizeTextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Extra line spacing comes from a theme dimension with multiplier 1, and 4 dp of bottom
        // padding is added below the text.
        titleView.setLineSpacing(ThemeUtil.getDimensionSize(R.dimen.infoflow_item_title_title_line_spacing), 1.0F);
        int paddingBottom = (int) DisplayUtil.dipToPixel(getContext(), 4);
        titleView.setPadding(0, 0, 0, paddingBottom);

        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits top-left under a small margin while the source is pinned bottom-left, so
        // the two ends of the text area hold title and source.
        titleLayoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        titleLayoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
        textContainer.addView(titleView, titleLayoutParams);

        sourceText = new TextView(getContext());
        sourceText.setSingleLine();
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        FrameLayout.LayoutParams sourceLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceLayoutParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        sourceLayoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
        textContainer.addView(sourceText, sourceLayoutParams);

        imageContainer = new FrameLayout(getContext());
        // Default LinearLayout params wrap content, so this container takes the size of the
        // thumbnail and its overlay.
        addView(imageContainer);

        thumbnailView = new ImageView(getContext());
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This local shadows the field, and getImageWidth() fills the field as a side effect.
        int imageWidth = getImageWidth();
        FrameLayout.LayoutParams thumbnailLayoutParams = new FrameLayout.LayoutParams(imageWidth,
                (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_item_small_image_height));
        thumbnailLayoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(thumbnailView, thumbnailLayoutParams);

        infoContainer = new LinearLayout(getContext());
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams infoContainerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoContainerLayoutParams.gravity = Gravity.CENTER;
        // Added after the thumbnail, so the FrameLayout draws it on top, centered.
        imageContainer.addView(infoContainer, infoContainerLayoutParams);

        iconView = new ImageView(getContext());
        infoContainer.addView(iconView);

        timeText = new TextView(getContext());
        // A theme dimension sets the gap between the icon and the time text below it.
        timeText.setPadding(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2), 0, 0);
        infoContainer.addView(timeText);

    }

    public final int getImageWidth() {
        // Zero marks the width as not yet read. The dimension is looked up once and reused, but a
        // dimension of 0 would be read again on every call.
        if (imageWidth == 0) {
            imageWidth = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_item_small_image_width);
        }
        return imageWidth;
    }

    @Override
    public final void applyTheme() {
        applyColorFilter(thumbnailView);
        titleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        thumbnailView.setBackgroundColor(ThemeManager.getInstance().resources.getColor("infoflow_content_image_default"));

        sourceText.setTextColor(ThemeManager.getInstance().resources.getColor("default_light_grey"));

        iconView.setImageDrawable(ThemeUtil.getDrawable("video_offline_play.png"));
        // The time text is white and is drawn over the thumbnail.
        timeText.setTextColor(ThemeManager.getInstance().resources.getColor("default_white"));
    }

}
