/*
 * A seek bar whose range is three steps. Drag positions and the snapped stop index both go to one
 * listener.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The font size bar: four stops at 0, 33, 66 and 99. Dragging reports the position; letting go
 * reports the nearest stop.
 */
public class FontSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * 100 / 3 is 33 in integer arithmetic, so the maximum set below is 99.
     */
    static final int STEP = 100 / 3;

    public interface OnSeekListener {
        void onProgressChanged(float position);

        void onSectionChanged(int sectionIndex);
    }

    public OnSeekListener listener;

    public FontSeekBar(Context context) {
        super(context);
        setMax(STEP * 3);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported. Progress set from code does not reach the listener.
        if (fromUser && listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            // Dividing by the step and rounding picks the nearest stop. For example, progress 50
            // gives 1.52, which rounds to stop 2. The bar itself is not moved to that stop here.
            listener.onSectionChanged(Math.round(getProgress() / (float) STEP));
        }
    }
}
