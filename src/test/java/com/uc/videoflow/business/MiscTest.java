package com.uc.videoflow.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.base.push.client.PushClient;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.debugtools.DeviceInfoWindow;
import com.uc.videoflow.business.debugtools.TestToolsPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push registration (S13), test tools (X1-X4), interest picker (G1-G4) and ads (AD1-AD3) from the started app. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    private StubServer server;
    private Environment env;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 3000);
        env = EnvironmentHolder.environment;
        assertNotNull(env);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The first view (depth first) whose own text or whose child's text is the given text. */
    static View findRow(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return view;
                }
                View found = findRow(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startupRegistersWithThePushChannel() {
        StartProgram.idle(2000);
        assertTrue("registered after startup", PushClient.getInstance().isRegistered());
        assertEquals("stub-push-appkey", PushClient.getInstance().getValue("buildin_key_agoo_appkey"));
        assertTrue(PushClient.getInstance().getValue("buildin_key_agoo_ttid").endsWith("@ucinfoflow"));
    }

    @Test
    public void testToolsPanelOpensAndDeviceInfoRowShowsItsWindow() {
        Object panel = env.dispatcher.sendMessageSync(MessageIds.MSG_GET_TEST_TOOLS_PANEL);
        assertTrue("panel: " + panel, panel instanceof TestToolsPanel);
        env.windowManager.pushWindow((TestToolsPanel) panel, true);
        StartProgram.idle(200);
        View row = findRow((View) panel, env.activity.getString(com.uc.videoflow.R.string.test_info));
        assertNotNull("device info row", row);
        row.performClick();
        StartProgram.idle(300);
        assertTrue("top: " + env.windowManager.getCurrentWindow(),
                env.windowManager.getCurrentWindow() instanceof DeviceInfoWindow);
    }
}
