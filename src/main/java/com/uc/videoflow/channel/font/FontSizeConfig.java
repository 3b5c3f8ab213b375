/*
 * Holds the feed's text size as static state. An index into SIZES picks a size in dp, getScale
 * turns it into pixels, and setSizeIndex broadcasts the FrameworkConstants.all event that
 * FontSizeTextView listens for. loadSizeIndex reads the stored index through readSizeIndex, which
 * may first lower it once.
 */
package com.uc.videoflow.channel.font;

import com.uc.base.system.AppState;
import com.uc.base.system.app.AppEnv;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;

public final class FontSizeConfig {
    public static final int[] SIZES = new int[] { 15, 16, 18, 21 };
    private static float scale = 16.0F;
    private static int sizeIndex;
    private static boolean hasUserChanged = false;

    public static void setSizeIndex(int v) {
        // An index outside 0 to 3 changes nothing and sends no event.
        if (v >= 0 && v <= SIZES.length - 1) {
            hasUserChanged = true;
            scale = SIZES[v];
            sizeIndex = v;
            EventDispatcher.getInstance().dispatch(DispatchEvent.create(FrameworkConstants.all));
        }
    }

    public static float getScale() {
        float size = scale;
        return DisplayUtil.dpToPx(AppEnv.getApplicationContext(), size);
    }

    public static void loadSizeIndex() {
        sizeIndex = readSizeIndex();
        if (sizeIndex >= 0 && sizeIndex <= SIZES.length - 1) {
            scale = SIZES[sizeIndex];
        } else {
            // -1, the default when nothing is stored, and any other out-of-range value fall back
            // to 16, which is SIZES[1].
            scale = 16.0F;
        }
    }

    public static int readSizeIndex() {
        int v = PrefsStore.getIntValue("24b0296570b11c955538116c4024db2d", -1);

        // One-time shift of the stored index, done once per install and only if the user has not picked a size yet.
        if (!hasUserChanged && AppState.isNewVersion(AppEnv.getApplicationContext()) && !PrefsStore.getBoolean("45C8D0A7148ED90C4BF320BE75954ADF", false)) {
            PrefsStore.setBoolean("45C8D0A7148ED90C4BF320BE75954ADF", true);
            hasUserChanged = true;
            // Example: a stored 2 (18 dp) becomes 1 (16 dp); a stored 0 or -1 is left as is.
            if (v > 0) {
                v--;
                PrefsStore.setIntValue("24b0296570b11c955538116c4024db2d", v);
            }
        }
        return v;
    }
}
