/*
 * A window whose content is a single AvatarCropView; the controller drives it and switches it
 * between the idle and uploading states with setUploading.
 */
package com.uc.videoflow.business.account;

import android.content.Context;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;

/** Crops the picked photo and uploads it as the avatar. */
public class AvatarUploadWindow extends DefaultWindow {

    /**
     * Both methods do nothing by default, so an implementer overrides only what it needs;
     * AvatarCropView calls them for save and cancel.
     */
    public interface Callback {
        default void uploadAvatar(String photoPath) {
        }

        default void closeWindow() {
        }
    }

    public final AvatarCropView mCropView;

    public AvatarUploadWindow(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        mCropView = new AvatarCropView(context);
        contentLayer.addView(mCropView, getContentLayoutParams());
    }

    /** While uploading, the spinner row shows and the buttons are disabled. */
    public void setUploading(boolean uploading) {
        // Each part is checked for null because the controller builds these parts after the window
        // exists.
        if (mCropView.mUploadingLayout != null) {
            mCropView.mUploadingLayout.setVisibility(uploading ? VISIBLE : GONE);
        }
        if (mCropView.mButtonBar != null) {
            mCropView.mButtonBar.setEnabled(!uploading);
        }
        if (mCropView.mSaveButton != null) {
            mCropView.mSaveButton.setEnabled(!uploading);
        }
    }
}
