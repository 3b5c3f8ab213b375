/*
 * Checks that Robolectric loads the app's manifest and resources: the package name, a dimension
 * converted to pixels, and a layout that inflates with its two child views. The dimension named
 * with 16 must equal 16 times the display density, within 0.01.
 */
package com.uc.videoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own manifest and resources load through Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.uc.videoflow", app.getPackageName());
        assertEquals(16f * app.getResources().getDisplayMetrics().density,
                app.getResources().getDimension(R.dimen.infoflow_common_dimen_16), 0.01f);
        // Inflating with a null parent still builds the layout's own views, so both ids are found
        // inside it.
        View loading = LayoutInflater.from(app).inflate(R.layout.picturemode_loading_view, null);
        assertNotNull(loading.findViewById(R.id.picture_mode_loading_text));
        assertNotNull(loading.findViewById(R.id.picture_mode_loading_image));
    }
}
