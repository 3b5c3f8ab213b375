/*
 * Forwards a click on the save button to TestServerWindow.saveChanges for the window it was built
 * with.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final TestServerWindow owner;

    SaveClickListener(TestServerWindow window) {
        owner = window;
    }

    @Override
    public final void onClick(View v) {
        TestServerWindow.saveChanges(owner);
    }
}
