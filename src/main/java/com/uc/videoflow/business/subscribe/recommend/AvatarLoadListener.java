/*
 * Image-load callback for a FollowTagView's circular avatar. A finished bitmap is shown, while a
 * cancel or a failure clears the bitmap, so CircleAvatarView falls back to its placeholder circle
 * and name text.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.channel.shape.ImageLoadAdapter;

final class AvatarLoadListener extends ImageLoadAdapter {
	final FollowTagView owner;

	AvatarLoadListener(FollowTagView followTagView){
		owner = followTagView;
	}
	@Override
	public final void onLoadingCancelled(String url) {
		owner.avatarView.setBitmap(null);
	}
	@Override
	public final void onLoadingComplete(String url, Bitmap bitmap) {
		// A null result keeps whatever bitmap the avatar already had.
		if (bitmap != null)
			owner.avatarView.setBitmap(bitmap);
	}
	@Override
	public final void onLoadingFailed(String url, FailReason reason) {
		owner.avatarView.setBitmap(null);
	}
}
