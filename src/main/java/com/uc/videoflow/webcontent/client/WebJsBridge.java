/*
 * Connects one web container to the page API handlers. bind installs a PageInterface as the page's
 * UCShellJava object and, the first time any container is bound, schedules JsBridgeInitTask.
 * onPageFinished injects the body of the bridge script, then raises the load finish and report
 * events. Page calls other than the polling action are posted to the main thread and routed
 * through BridgeSingleton with this bridge's context. Calls marked for polling leave their results
 * in pollingQueue, which the page reads back through the result provider.
 */
package com.uc.videoflow.webcontent.client;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.uc.videoflow.base.jsinject.BridgeHost;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.jsinject.CallbackResultQueue;
import com.uc.videoflow.base.jsinject.JsBridgeContext;
import com.uc.videoflow.base.jsinject.JsBridgeScript;
import com.uc.videoflow.base.jsinject.ShellJsInterface;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;
import com.uc.webview.export.WebView;

/**
 * The JS bridge of one container: the page's "UCShellJava" object, whose calls go to the API
 * handlers (BridgeSingleton), the bridge script injected into each loaded page, and the page's load
 * events for the event client.
 */
public final class WebJsBridge {
    private static final String POLLING_ACTION = "__polling_result__";

    private final SearchWebView container;
    private final BaseWebEventClient eventClient;
    private final JsBridgeContext context = new JsBridgeContext(BridgeHost.getInstance(), BridgeSingleton.getInstance());
    /**
     * Holds the results of calls made with extra "1"; getResult empties it as JSON while holding
     * its lock.
     */
    private final CallbackResultQueue pollingQueue = new CallbackResultQueue();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebJsBridge(SearchWebView container, BaseWebEventClient eventClient) {
        this.container = container;
        this.eventClient = eventClient;
    }

    public final void bind(SearchWebView target) {
        // the page API handlers serve every container's page, also one shown before the web controller is first created
        if (!com.uc.videoflow.webcontent.JsBridgeHelper.initialized) {
            // Setting the flag before queueing the task keeps later binds from queueing it again.
            com.uc.videoflow.webcontent.JsBridgeHelper.initialized = true;
            com.uc.base.util.assistant.TaskScheduler.execute(new com.uc.videoflow.webcontent.JsBridgeInitTask(null));
        }
        if (target.webView != null) {
            PageInterface shell = new PageInterface();
            shell.setResultProvider(new ShellJsInterface.ResultProvider() {
                @Override
                public String getResult() {
                    synchronized (pollingQueue) {
                        return pollingQueue.drainResultsJson();
                    }
                }
            });
            target.webView.addJavascriptInterface(shell, "UCShellJava");
        }
    }

    final void onPageEvent(WebView view, int eventType, Object data) {
        if (eventClient != null) {
            eventClient.onWebViewEvent(view, eventType, data);
        }
    }

    final void onPageFinished(WebView view, String url) {
        String script = JsBridgeScript.bridgeScript;
        // For a bridgeScript of "<script type=x>code</script>", start is just past the first '>'
        // and end is at the last "</script>", leaving "code". With no '>', start is 0 and nothing
        // is run.
        int start = script.indexOf('>') + 1;
        int end = script.lastIndexOf("</script>");
        if (start > 0 && end > start) {
            container.evaluate(script.substring(start, end));
        }
        // Load finish (7) and then report (9) go to the event client, both with the URL as data.
        onPageEvent(view, BaseWebEventClient.EVENT_LOAD_FINISH, url);
        onPageEvent(view, BaseWebEventClient.EVENT_REPORT, url);
    }

    /** The page's calls: results of the polling page come from its queue, others are routed. */
    final class PageInterface extends ShellJsInterface {
        @JavascriptInterface
        @Override
        public String sdkInvoke(final String action, final String params, final String cbId, final String extra) {
            if (POLLING_ACTION.equals(action)) {
                return super.sdkInvoke(action, params, cbId, extra);
            }
            // The URL is read now, so the call stays tied to the page that made it even if the
            // container has moved on before the posted task runs.
            final String pageUrl = container.currentUrl;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeSingleton.getInstance().invoke(context, action, params, cbId, container.windowId, pageUrl,
                            "1".equals(extra) ? pollingQueue : null);
                }
            });
            // The page gets an empty string at once; the handler's answer comes back later.
            return "";
        }
    }
}
