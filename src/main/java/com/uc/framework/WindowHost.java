package com.uc.framework;

import android.app.Activity;

/** The window stack under the name WindowHost; see {@link WindowStack}. */
public class WindowHost extends WindowController {
    public WindowHost(Activity activity) {
        super(activity);
    }

    /** A view that is told which window host shows it. */
    public interface Client {
        /** True while the view holds back the host's gestures. */
        default boolean isBlocking() {
            return false;
        }

        /** The window showing the view came on top. */
        default void onWindowShown() {
        }

        /** Back was pressed while the view is shown; true when the view used it. */
        default boolean handleBackKey() {
            return false;
        }
    }
}
