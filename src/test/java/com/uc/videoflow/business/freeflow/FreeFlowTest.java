package com.uc.videoflow.business.freeflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.videoflow.base.jsinject.api.FreeFlowJsHandler;
import org.json.JSONObject;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.StartTest;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** M25 carrier free-data plan (order page, activation, query), M26 carrier proxy URLs, M27 free-data prompts. */
@RunWith(RobolectricTestRunner.class)
public class FreeFlowTest {
    // the manager's bundle keys of the order id, the plan type and the order status
    private static final String ORDER_ID = "F8168FFD8080478BBFFE139E1D00CE99";
    private static final String TYPE = "9CAE8425025C11DE1076308B6E01DF07";

    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // a fresh app: the process-wide holders drop the earlier test's preferences (its plan) and database
        com.uc.videoflow.StartTest.resetProcessState();
        server = StartProgram.startServer();
        // a phone with a SIM of the carrier whose plan type is 2
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
        // the plans are switched on, and the carrier servers named, by the parameter server's answer
        waitFor(FreeFlowHelper::isFreeFlowEnabled);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // the carrier requests run on their own threads: give them real time too
        assertTrue(StartProgram.waitFor(condition::getAsBoolean));
    }

    /** The order page's bridge call, as the page makes it through the "UCShellJava" object; its answer. */
    private static JSONObject pageCall(String method, JSONObject params) throws Exception {
        com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow page =
                (com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow) EnvironmentHolder.environment.windowManager.getCurrentWindow();
        return com.uc.videoflow.base.jsinject.JsBridgeTest.call((com.uc.videoflow.base.jsinject.ShellJsInterface)
                shadowOf(page.webContainer.webView).getJavascriptInterface("UCShellJava"), method, params.toString());
    }

    /**
     * The mine tab's free-traffic row opens the plan's order page; the page records the verified order
     * (freeflow.recordVerifyinfo), the user orders the plan at the carrier (state 1) and goes back: the app
     * asks the carrier again and activates the plan.
     */
    private void orderAndActivate() throws Exception {
        StartProgram.tapMineRow(activity, R.string.setting_free_traffic);
        assertTrue(StartProgram.waitFor(() -> String.valueOf(EnvironmentHolder.environment.sendMessageSync(MessageIds.GET_CURRENT_URL))
                .endsWith("/freeflow/order?subscribeFrom=2")));
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.base.jsinject.BridgeHost.getInstance().isApiAvailable("freeflow.recordVerifyinfo")));
        assertEquals(0, pageCall("freeflow.recordVerifyinfo", new JSONObject().put("phonenum", "18600000000").put("carrierType", "2").put("oid", "o1")).getInt("status"));

        HttpURLConnection order = (HttpURLConnection) new URL(server.getBaseUrl()
                + "webapp/shortvideo/10010/isbuy?phonenum=x&state=1").openConnection();
        order.setRequestMethod("POST");
        assertEquals(200, order.getResponseCode());
        order.disconnect();
        // the page reads the order back (freeflow.retriveUserInfo)
        JSONObject info = new JSONObject(pageCall("freeflow.retriveUserInfo", new JSONObject()).getString("result"));
        assertEquals("18600000000", info.getString("phonenum"));
        assertEquals("2", info.getString("carrierType"));

        activity.onBackPressed();
        waitFor(() -> Integer.valueOf(1).equals(
                EnvironmentHolder.environment.sendMessageSync(MessageIds.MSG_GET_FREE_FLOW_ACTIVE_TYPE)));
    }

    @Test
    public void orderedPlanLoadsImagesThroughTheCarrierProxy() throws Exception {
        String image = "http://img.example.com/gif/cat.gif";
        assertEquals("no plan, no proxy", image, FreeFlowHelper.toFreeFlowUrl(image));
        orderAndActivate();
        // the proxy list comes from the carrier server after the activation
        waitFor(() -> !image.equals(FreeFlowHelper.toFreeFlowUrl(image)));
        assertEquals("http://proxy.carrier.test/gif/cat.gif", FreeFlowHelper.toFreeFlowUrl(image));
        String other = server.getBaseUrl() + "img/p1.png";
        assertEquals("hosts not in the list stay", other, FreeFlowHelper.toFreeFlowUrl(other));
    }

    @Test
    public void exitOn3GOffersTheFreeDataPlanOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        activity.onBackPressed();
        // (the feed's auto-play may ask about mobile data meanwhile)
        Dialog prompt = StartProgram.shownDialogWith(activity.getString(R.string.free_traffic));
        assertTrue(prompt instanceof VideoDialog);
        // its "free traffic" button opens the plan's order page
        for (android.widget.TextView button : StartProgram.findAll(prompt.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (activity.getString(R.string.free_traffic).equals(String.valueOf(button.getText()))) {
                button.performClick();
            }
        }
        assertTrue(StartProgram.waitFor(() -> String.valueOf(EnvironmentHolder.environment.sendMessageSync(MessageIds.GET_CURRENT_URL))
                .endsWith("/freeflow/order?subscribeFrom=2")));
        activity.onBackPressed();
        StartProgram.idle(500);
        // shown at most once in three days: the next back press only asks to press again
        activity.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VideoDialog).count());
        assertTrue(StartTest.hasText(activity.getWindow().getDecorView(), activity.getString(R.string.more_click_back)));
        assertFalse(activity.isFinishing());
    }

    /** M1, M27 on 3G: a card's play shows the weekly free-data tip, whose other button opens the plan's order page (MSG_OPEN_FLOW_PACKAGE). */
    @Test
    public void cardPlayOn3GTipOpensTheOrderPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        com.uc.videoflow.channel.widget.videocard.VideoWidget card = StartProgram.find(
                com.uc.videoflow.business.media.PlayerTest.loadedFeed(), com.uc.videoflow.channel.widget.videocard.VideoWidget.class);
        card.videoCardView.clickPlay();
        String order = activity.getString(R.string.go_to_free_traffic_page);
        Dialog[] tip = new Dialog[1];
        assertTrue(StartProgram.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                tip[0] = d.isShowing() && StartTest.hasText(d.getWindow().getDecorView(), order) ? d : tip[0];
            }
            return tip[0] != null;
        }));
        assertTrue(StartProgram.tapText(tip[0].getWindow().getDecorView(), order));
        assertTrue(StartProgram.waitFor(() -> String.valueOf(EnvironmentHolder.environment.sendMessageSync(MessageIds.GET_CURRENT_URL))
                .endsWith("/freeflow/order?subscribeFrom=2")));
    }
}
