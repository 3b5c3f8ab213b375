package com.uc.videoflow.business.share;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.c;
import com.uc.base.system.SystemUtil;

final class ImageLoadListener implements c {
    final ShareManager manager;
    final String path;
    final ShareManager.ShareCallback callback;

    ImageLoadListener(ShareManager shareManager, ShareManager.ShareCallback shareCallback, String str) {
        this.manager = shareManager;
        this.callback = shareCallback;
        this.path = str;
    }

    @Override // com.c.a.b.a.c
    public final void a(View view) {
    }

    @Override // com.c.a.b.a.c
    public final void a(String str, View view, com.c.a.b.a.a_2 reason) {
        // Both failure paths report the share path through onFileFailed.
        this.callback.onFileFailed(this.path);
    }

    @Override // com.c.a.b.a.c
    public final void a(String str, View view, Bitmap bitmap) {
        // The bitmap is saved before onFileReady, so the receiver gets a path that has been
        // written.
        SystemUtil.saveBitmap(bitmap, this.path);
        this.callback.onFileReady(this.path);
    }

    @Override // com.c.a.b.a.c
    public final void bS() {
        this.callback.onFileFailed(this.path);
    }
}
