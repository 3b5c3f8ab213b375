// Stand-in for the obfuscated image loader's ImageLoadingListener (com.c.a.b.a): started, failed, complete, cancelled.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface c {
    /** Loading started. */
    void a(View view);

    /** Loading failed. */
    void a(String imageUri, View view, a_2 failReason);

    /** Loading complete. */
    void a(String imageUri, View view, Bitmap bitmap);

    /** Loading cancelled. */
    void bS();
}
