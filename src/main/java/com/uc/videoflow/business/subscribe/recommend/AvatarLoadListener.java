package com.uc.videoflow.business.subscribe.recommend;

import android.graphics.Bitmap;

import com.c.a.b.a.a_2;
import com.uc.videoflow.channel.shape.ImageLoadAdapter;

final class AvatarLoadListener extends ImageLoadAdapter {
	final FollowTagView owner;

	AvatarLoadListener(FollowTagView followTagView){
		owner = followTagView;
	}
	@Override
	public final void onLoadingCancelled(String s) {
		owner.avatarView.setBitmap(null);
	}
	@Override
	public final void onLoadingComplete(String s, Bitmap bitmap) {
		if (bitmap != null)
			owner.avatarView.setBitmap(bitmap);
	}
	@Override
	public final void onLoadingFailed(String s, a_2 reason) {
		owner.avatarView.setBitmap(null);
	}
}
