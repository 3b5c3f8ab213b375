/*
 * A GradientDrawable built from colours and either an Orientation or a Direction, which maps
 * one-to-one onto the matching Orientation.
 */
package com.uc.framework.resources;

import android.graphics.drawable.GradientDrawable;

/** A linear gradient background. */
public class ThemeGradientDrawable extends GradientDrawable {
    public ThemeGradientDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    /**
     * Unwraps the direction, so for example LEFT_RIGHT draws exactly like Orientation.LEFT_RIGHT.
     */
    public ThemeGradientDrawable(Direction direction, int[] colors) {
        super(direction.orientation, colors);
    }

    /** Gradient directions under the card views' names. */
    public enum Direction {
        TOP_BOTTOM(Orientation.TOP_BOTTOM), BOTTOM_TOP(Orientation.BOTTOM_TOP),
        LEFT_RIGHT(Orientation.LEFT_RIGHT), RIGHT_LEFT(Orientation.RIGHT_LEFT);

        /**
         * The GradientDrawable orientation that the second constructor hands to the superclass.
         */
        final Orientation orientation;

        Direction(Orientation orientation) {
            this.orientation = orientation;
        }
    }
}
