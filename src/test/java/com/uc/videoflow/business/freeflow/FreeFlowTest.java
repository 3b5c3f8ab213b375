package com.uc.videoflow.business.freeflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M25 carrier free-data plan: order page, activation and query against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FreeFlowTest {
    // the manager's bundle keys of the order id, the plan type and the order status
    private static final String ORDER_ID = "F8168FFD8080478BBFFE139E1D00CE99";
    private static final String TYPE = "9CAE8425025C11DE1076308B6E01DF07";
    private static final String STATUS = "6970317FC974E52B7A46A661E2984F21";

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        // the carrier server address as an earlier run of the app got it from the parameter server
        UcParamService.getInstance().put("free_flow_transfer_server_host", "127.0.0.1:" + server.getPort());
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartProgram.idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void orderPageOpensAndActivationStoresTheCarrierOrder() throws Exception {
        EnvironmentHolder.environment.sendMessage(MessageIds.MSG_OPEN_FREE_FLOW_ORDER_PAGE);
        StartProgram.idle(1000);
        assertTrue(String.valueOf(EnvironmentHolder.environment.sendMessageSync(MessageIds.GET_CURRENT_URL))
                .endsWith("/freeflow/order?subscribeFrom=2"));

        // the order page has ordered the plan at the carrier (state 1)
        HttpURLConnection order = (HttpURLConnection) new URL(server.getBaseUrl()
                + "webapp/shortvideo/10010/isbuy?phonenum=x&state=1").openConnection();
        order.setRequestMethod("POST");
        assertEquals(200, order.getResponseCode());
        order.disconnect();

        Bundle data = new Bundle();
        data.putString(ORDER_ID, "18600000000");
        data.putInt(TYPE, 2);
        Message activate = Message.obtain();
        activate.what = MessageIds.MSG_ACTIVATE_FREE_FLOW;
        activate.setData(data);
        EnvironmentHolder.environment.dispatcher.sendMessage(activate);
        waitFor(() -> Integer.valueOf(1).equals(
                EnvironmentHolder.environment.sendMessageSync(MessageIds.MSG_GET_FREE_FLOW_ACTIVE_TYPE)));

        Bundle info = (Bundle) EnvironmentHolder.environment.sendMessageSync(MessageIds.MSG_GET_FREE_FLOW_INFO);
        assertEquals("18600000000", info.getString(ORDER_ID));
        assertEquals(2, info.getInt(TYPE));
        assertEquals(0, info.getInt(STATUS));
    }
}
