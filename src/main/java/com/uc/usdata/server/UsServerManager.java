/*
 * update sends one type-4 request to each configured server through UsRequestManager and stamps
 * the server's request time. Answers come back on the main thread to onResponse, which stores
 * params in UcParamService, applies the messages to ConfigStore, and then notifies ParamNotifier,
 * CmsListenerRegistry and the event dispatcher.
 */
package com.uc.usdata.server;

import com.uc.cms.data.CmsListenerRegistry;
import com.uc.config.ServerAddressProvider;
import com.uc.config.param.ParamNotifier;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.param.MessageConverter;
import com.uc.param.UcParamService;
import com.uc.param.model.CommandMessage;
import com.uc.param.service.ConfigStore;
import com.uc.usdata.UsRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The parameter servers and what their answers do. An answer is a JSON object: "params" (name to
 * value, into {@link UcParamService}) and "messages" (configuration messages; the ones marked
 * for saving go to {@link ConfigStore}, "00000000" as version removes one). Listeners of applied
 * data are told afterwards with the received params as extras.
 */
public final class UsServerManager {
    private static final UsServerManager INSTANCE = new UsServerManager();

    public final Config config = new Config();

    /** The configured servers. */
    public static final class Config {
        public final ArrayList servers = new ArrayList();
    }

    private UsServerManager() {
        // Only the main server (type 0) is added, and only when the provider knows its address;
        // otherwise the list stays empty and update sends nothing.
        String main = ServerAddressProvider.getInstance().getAddress("MainDispAddr");
        if (main != null) {
            config.servers.add(new UsServer(0, main));
        }
    }

    public static UsServerManager getInstance() {
        return INSTANCE;
    }

    public void onUpdateRequested(UsServer server) {
        server.lastRequestTime = System.currentTimeMillis();
    }

    /** Asks every server for its data; force asks for a full update. */
    public void update(boolean force) {
        UsRequestManager requestManager = UsRequestManager.getInstance();
        // Looping over a copy keeps changes to the server list during the loop out of this round.
        for (Object item : new ArrayList(config.servers)) {
            UsServer server = (UsServer) item;
            HashMap params = new HashMap();
            // The server object is not a String, so UsRequest.getUrl leaves it out of the query;
            // the three string values below become query parameters, e.g. force true gives
            // full_update=1 and update_type=force_update.
            params.put("server", server);
            params.put("server_type", String.valueOf(server.serverType));
            params.put("full_update", force ? "1" : "0");
            params.put("update_type", force ? "force_update" : "update");
            requestManager.requestQueue.submit(UsRequestManager.createRequest(server.address, 4, params));
            // The time is stamped when the request is queued, not when an answer arrives.
            onUpdateRequested(server);
        }
    }

    /**
     * Called on the main thread by RequestQueue, and only for answers that parsed as a JSON
     * object.
     */
    void onResponse(UsRequest request, JSONObject answer) {
        HashMap extras = new HashMap();
        UcParamService service = UcParamService.getInstance();
        JSONObject params = answer.optJSONObject("params");
        if (params != null) {
            Iterator keys = params.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Non-string values are stored as their text form.
                String value = params.optString(key, "");
                extras.put(key, value);
                service.put(key, value);
            }
            // Saved once after all the values are put, and only when the answer had "params".
            service.save();
        }
        JSONArray messages = answer.optJSONArray("messages");
        if (messages != null) {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject node = messages.optJSONObject(i);
                if (node == null) {
                    continue;
                }
                CommandMessage message = CommandMessage.fromJson(node);
                // Messages without a key are skipped.
                if (message.getKey() == null) {
                    continue;
                }
                // The removal version is checked first, so it wins even when the message is also
                // marked for saving.
                if ("00000000".equals(message.getVersion())) {
                    ConfigStore.removeConfig(message.getKey());
                } else if (message.saveFlag == 1) {
                    ConfigStore.saveConfig(message.getKey(), MessageConverter.toBytes(message));
                }
            }
        }
        // Listeners are told even when the answer held neither params nor messages, in which case
        // extras is empty.
        ParamNotifier.getInstance().notifyListeners(request.type, 0, extras);
        CmsListenerRegistry.getInstance().notifyListeners(request.type, 0, extras);
        EventDispatcher.getInstance().dispatch(DispatchEvent.obtain(FrameworkConstants.EVENT_PARAMS_UPDATED, extras));
    }
}
