/*
 * Registers one handler object per page API name with the BridgeHost singleton. Only the base and
 * biz handlers are given the BridgeSingleton, the same instance WebJsBridge builds its context
 * from. WebJsBridge.bind sets JsBridgeHelper.initialized and then schedules this task on
 * TaskScheduler the first time any container is bound.
 */
package com.uc.videoflow.webcontent;

import com.uc.videoflow.base.jsinject.BridgeHost;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.jsinject.api.AccountJsHandler;
import com.uc.videoflow.base.jsinject.api.ActivityJsHandler;
import com.uc.videoflow.base.jsinject.api.BaseJsHandler;
import com.uc.videoflow.base.jsinject.api.BatteryJsHandler;
import com.uc.videoflow.base.jsinject.api.BizJsHandler;
import com.uc.videoflow.base.jsinject.api.CommentJsHandler;
import com.uc.videoflow.base.jsinject.api.FreeFlowJsHandler;
import com.uc.videoflow.base.jsinject.api.InfoFlowJsHandler;
import com.uc.videoflow.base.jsinject.api.MsgBoxJsHandler;
import com.uc.videoflow.base.jsinject.api.VideoJsHandler;

/**
 * Registers the page API handlers with the bridge, once per process.
 */
public final class JsBridgeInitTask implements Runnable {
    private final JsBridgeHelper helper;

    public JsBridgeInitTask(JsBridgeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Both singletons are fetched once, so the base and biz handlers get the same bridge
        // instance.
        BridgeHost host = BridgeHost.getInstance();
        BridgeSingleton bridge = BridgeSingleton.getInstance();
        host.register("base", new BaseJsHandler(host, bridge));
        // The handlers other than base and biz are built with no arguments.
        host.register("account", new AccountJsHandler());
        host.register("activity", new ActivityJsHandler());
        host.register("device", new BatteryJsHandler());
        host.register("biz", new BizJsHandler(bridge));
        host.register("comment", new CommentJsHandler());
        host.register("freeflow", new FreeFlowJsHandler());
        host.register("infoflow", new InfoFlowJsHandler());
        host.register("notification", new MsgBoxJsHandler());
        host.register("video", new VideoJsHandler());
    }
}
