/*
 * An ImageView that can drop layout requests raised while its image or background drawable is
 * being replaced. The set methods raise inDrawableUpdate around the superclass call, and
 * requestLayout checks it when constructed with suppressLayout true.
 */
package com.uc.framework.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class LayoutGuardImageView extends ImageView {
    private boolean inDrawableUpdate;
    private boolean suppressLayout;

    public LayoutGuardImageView(Context context, boolean suppressLayout) {
        super(context);
        this.suppressLayout = suppressLayout;
    }

    @Override // android.view.View
    public void requestLayout() {
        // Requests pass unless both flags are set; even then they pass while either dimension is
        // zero or less, so an unsized view still gets laid out.
        if (!this.suppressLayout || !this.inDrawableUpdate) {
            super.requestLayout();
        } else if (getWidth() <= 0 || getHeight() <= 0) {
            super.requestLayout();
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public void setBackgroundDrawable(Drawable drawable) {
        this.inDrawableUpdate = true;
        super.setBackgroundDrawable(drawable);
        this.inDrawableUpdate = false;
    }

    @Override // android.widget.ImageView
    public void setImageDrawable(Drawable drawable) {
        this.inDrawableUpdate = true;
        super.setImageDrawable(drawable);
        this.inDrawableUpdate = false;
    }
}
