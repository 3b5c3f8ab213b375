/*
 * Passes a loaded avatar bitmap to the avatarView field of the item view that encloses the owning
 * AvatarView; setBitmap then repaints it.
 */
package com.uc.videoflow.business.subscribe;

import android.graphics.Bitmap;

import com.uc.videoflow.channel.shape.ImageLoadAdapter;

final class AvatarLoadCallback extends ImageLoadAdapter {
	final SubscribeItemView.AvatarView owner;

	AvatarLoadCallback(SubscribeItemView.AvatarView avatarView) {
		super();
		this.owner = avatarView;
	}

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		this.owner.outer.avatarView.setBitmap(bitmap);
	}
}
