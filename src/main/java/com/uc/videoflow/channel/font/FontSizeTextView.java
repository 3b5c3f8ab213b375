/*
 * Text view that follows the shared text size. It registers for the FrameworkConstants.all event
 * at construction and, on each such event, recomputes its size in pixels from FontSizeConfig plus
 * its own offset.
 */
package com.uc.videoflow.channel.font;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.uc.base.system.app.AppEnv;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;

public final class FontSizeTextView extends TextView implements UiListener {
    private float sizeOffset;
    private float multiplier;

    public FontSizeTextView(Context context) {
        super(context);

        EventDispatcher.getInstance().register(this, FrameworkConstants.all);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeConfig.getScale());
    }

    public final void setSizeOffset(float offset) {
        sizeOffset = offset;
        applyTextSize();
    }

    private void applyTextSize() {
        float scale = FontSizeConfig.getScale();
        if (sizeOffset != 0.0F) {
            // The offset is in dp. Example at density 2 with size index 1: 16 dp gives 32 px, and
            // an offset of 2 adds 4 px for 36 px; a nonzero multiplier then scales the sum.
            scale += DisplayUtil.dpToPx(AppEnv.getApplicationContext(), sizeOffset);
        }
        if (multiplier != 0.0F) {
            scale *= multiplier;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
    }

    @Override
    public final void onEvent(DispatchEvent e) {
        if (e.id == FrameworkConstants.all) {
            applyTextSize();
        }
    }
}
