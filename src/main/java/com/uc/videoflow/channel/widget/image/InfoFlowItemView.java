/*
 * Builds a card image as a FrameLayout: the image view wrapped in a FadeImageView, a bottom-right
 * type icon and text badge, and, unless withoutOverlay, a full-size overlay ImageView above them.
 * Loading calls pass straight to the ImageWidget. applyTheme supplies the badge colors and the
 * state placeholders; only after it, or setStateDrawables, does the loader have placeholders to
 * show. updatePropertyView reads propertyType, so it must be set before those calls for the badge
 * to match.
 */
package com.uc.videoflow.channel.widget.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.LayoutGuardImageView;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.R;

public class InfoFlowItemView extends FrameLayout implements DrawableListener {

    /**
     * 属性类型图
     */
    private ImageView typeIcon;

    /**
     * 属性类型文本
     */
    private TextView textBadge;
    /**
     * When true, no overlay view is created and setStateDrawables skips it.
     */
    private boolean withoutOverlay;

    /**
     * 图片属性
     */
    public int propertyType;

    private ImageView backgroundView;
    public ImageWidget imageWidget;
    
    public InfoFlowItemView(Context context) {
        this(context, true);
    }
    
    public InfoFlowItemView(Context context, ImageView imageView, boolean withoutOverlay) {
        super(context);

        this.withoutOverlay = withoutOverlay;
        imageWidget = new FadeImageView(imageView);
        imageWidget.setListener(this);
        // The widget starts with the small-image dimensions as request size; setSize replaces them
        // for later loads.
        int width = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_small_image_width);
        int height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_small_image_height);
        imageWidget.setSize(width, height);
        // The supplied ImageView may be null; then the widget has no view to add.
        if (imageWidget.getImageView() != null) {
            imageWidget.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageWidget.getImageView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }
        // Both badges start hidden; updatePropertyView shows at most one.
        typeIcon = new ImageView(context);
        typeIcon.setVisibility(View.GONE);
        LayoutParams typeIconlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        typeIconlayoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_property_image_margin);
        typeIconlayoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_property_image_margin);
        
        addView(typeIcon, typeIconlayoutParams);
        
        textBadge = new TextView(context);
        textBadge.setVisibility(View.GONE);
        textBadge.setMaxLines(1);
        textBadge.setEllipsize(TruncateAt.END);
        textBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_property_text_size));
        int textHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_property_text_height);
        int textWidth = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_property_text_width);
        LayoutParams textlayoutParams = new LayoutParams(textWidth, textHeight, Gravity.RIGHT | Gravity.BOTTOM);
        textlayoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_property_text_margin);
        textlayoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_property_text_margin);
        textBadge.setText(ThemeUtil.getStringById(R.string.infoflow_property_image_text));
        textBadge.setGravity(Gravity.CENTER);
        addView(textBadge, textlayoutParams);
        
        // Children are added image, icon, badge, overlay; FrameLayout draws later children on top,
        // so the overlay covers the rest.
        if (!this.withoutOverlay) {
            backgroundView = new ImageView(context);
            addView(backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }

    }

    public InfoFlowItemView(Context context, boolean withoutOverlay) {
        // The flag goes only to LayoutGuardImageView; this view is built with withoutOverlay
        // false, so the overlay is always created on this path, including from the one-argument
        // constructor.
        this(context, new LayoutGuardImageView(context, withoutOverlay), false);
    }

    /**
     * apply theme
     */
    public void applyTheme() {
        textBadge.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        textBadge.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        // All three placeholders use the same color key, so the card looks the same while idle,
        // loading or failed.
        ImageWidget.StateDrawables drawables = new ImageWidget.StateDrawables();
        drawables.initDrawable = new ColorDrawable(ThemeManager.getInstance().theme
                .getColor("video_widget_image_state_color"));
        drawables.loadingDrawable = new ColorDrawable(ThemeManager.getInstance().theme
                .getColor("video_widget_image_state_color"));
        drawables.errorDrawable = new ColorDrawable(ThemeManager.getInstance().theme
                .getColor("video_widget_image_state_color"));
        setStateDrawables(drawables);
    }
    
    @Override
    public void onDrawable(Drawable drawable) {
    }
    
    public final void setStateDrawables(ImageWidget.StateDrawables drawables) {
        // The overlay exists only when withoutOverlay is false; it is reset to a transparent color
        // on each call.
        if (!this.withoutOverlay) {
            backgroundView.setImageDrawable(new ColorDrawable(ThemeManager.getInstance().theme
                    .getColor("transparent")));
        }
        updatePropertyView();
        // Forwarded last; each stored placeholder may be shown at once for the current load state.
        imageWidget.setStateDrawables(drawables);
    }
    
    public final void updatePropertyView() {
        typeIcon.setVisibility(View.GONE);
        // 统一定义默认无属性
        textBadge.setVisibility(View.GONE);
        // Example: propertyType IMAGE shows only the text badge; AUDIO or VIDEO shows the icon
        // with its drawable; any other value leaves both hidden.
        if (ContentItem.PropertyType.IMAGE == propertyType) {
            textBadge.setVisibility(View.VISIBLE);
        } else if (ContentItem.PropertyType.AUDIO == propertyType) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon
                    .setImageDrawable(ThemeUtil.getDrawable("infoflow_property_audio.png"));
        } else if (ContentItem.PropertyType.VIDEO == propertyType) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon
                    .setImageDrawable(ThemeUtil.getDrawable("infoflow_property_video.png"));
        }
    }
    
    public void setUrl(String url) {
        // Content type 1, as in FadeImageView.setUrl.
        load(url, 1);
    }
    
    /** How the card shows this image; applied by applyImageStyle. */
    public ContentItem.ImageStyle imageStyle;

    /** A thumbnail shows whole inside the view; the other styles fill it, cropped. */
    public final void applyImageStyle() {
        setScaleType(imageStyle == ContentItem.ImageStyle.THUMBNAIL ? ScaleType.CENTER_INSIDE : ScaleType.CENTER_CROP);
    }

    public final void setScaleType(ScaleType scaleType) {
        // Assumes the widget was built with a non-null ImageView.
        imageWidget.getImageView().setScaleType(scaleType);
    }
    
    public final void load(String u, int contentType) {
        // ImageLoader decides from its state whether a request starts: a changed URL while loading
        // is only recorded, and the same URL after success is checked against the cache.
        this.imageWidget.load(u, contentType);
    }

    public final void setSize(int width, int height) {
        // Only requests started afterwards use the new size; the shown image is not reloaded.
        imageWidget.setSize(width, height);
    }

    public final void setKeepBackground(boolean keep) {
        // When true, the placeholder background stays behind the loaded image after the fade.
        imageWidget.setKeepBackground(keep);
    }

}
