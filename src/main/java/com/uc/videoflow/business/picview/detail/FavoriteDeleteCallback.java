/*
 * Handles the outcome of a favorite removal started by PicViewPresenter.removeFavorite. On success
 * it turns off the description on the gallery window on top, which that window showed for
 * favorites, and posts a removal message. On failure it builds a themed one-line text view with
 * the failure text and shows it through TipManager as a short tip.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.uc.framework.MessageIds;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteDeleteCallback
    implements Callbacks.Callback
{

    final PicViewPresenter owner;

    FavoriteDeleteCallback(PicViewPresenter presenter)
    {
        owner = presenter;
    }

    @Override
    public final void onResult(boolean success, Object result)
    {
        if (success) 
        {
            PicGalleryWindow galleryWindow = owner.getCurrentGalleryWindow();
            // The window may be gone or covered by another window when the callback runs, so only
            // a gallery window still on top is updated; the removal message is posted either way.
            if (galleryWindow != null)
                galleryWindow.setDescriptionVisible(false);
            owner.messageDispatcher.sendEmptyMessageDelayed(MessageIds.MSG_FAVORITE_REMOVED, 0L);
        } else
        {
            PicViewPresenter presenter = owner;
            ResourceStrings theme = ThemeManager.getInstance().theme;
            String tip = ResourceStrings.getString(R.string.favorite_delete_tips_fail);
            TipManager tipManager = TipManager.getInstance();
            Context context = presenter.mContext;
            ResourceStrings toastTheme = ThemeManager.getInstance().theme;
            ResourceStrings.getDimension(R.dimen.clickable_toast_height);
            TextView view = new TextView(context);
            new LinearLayout.LayoutParams(-2, -2);
            view.setTextSize(0, ResourceStrings.getDimension(R.dimen.clickable_toast_text_size));
            view.setTextColor(toastTheme.getColor("default_white"));
            view.setText(tip);
            int padding = (int) ResourceStrings.getDimension(R.dimen.clickable_toast_padding);
            view.setPadding(0, padding, 0, padding);
            view.setSingleLine(true);
            // A long failure text is cut in the middle so the tip stays on one line.
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setGravity(16);
            view.setBackgroundDrawable(toastTheme.getDrawable("prompt_tip_bg.9.png"));
            tipManager.show(view, 1500);
        }
    }
}
