/*
 * Queues each accepted request on a pool of three threads, keeps it in pending until perform
 * returns or throws, then posts the outcome to the request's options on the main looper. send
 * refuses a null request, a request whose hasBody is false, and a request whose sameTypeAs matches
 * one still pending. It returns true once the request is queued, not when the request succeeds.
 */
package com.uc.feed.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.support.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on background threads and delivers their answers to the requests' options on
 * the main thread. A request is refused when it has nothing to send or when a pending request is
 * of the same type.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * At most three requests run at the same time; any more wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseRequest> pending = new ArrayList<BaseRequest>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public boolean send(final BaseRequest request) {
        if (request == null || !request.hasBody()) {
            return false;
        }
        // The duplicate check and the add happen under one lock, so two threads sending requests
        // of the same type cannot both be accepted.
        synchronized (pending) {
            for (BaseRequest other : pending) {
                if (request.sameTypeAs(other)) {
                    return false;
                }
            }
            pending.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                RequestError error = null;
                // A RequestFailure passes on its own error; any other RuntimeException becomes a
                // PARSE error whose message is the exception's text.
                try {
                    response = request.perform();
                } catch (BaseRequest.RequestFailure failure) {
                    error = failure.error;
                } catch (RuntimeException e) {
                    error = new RequestError(RequestError.PARSE, String.valueOf(e));
                } finally {
                    // The removal is in finally, so the type is released even when perform throws,
                    // and a later request of that type is accepted again.
                    synchronized (pending) {
                        pending.remove(request);
                    }
                }
                // Delivery happens after the removal, so a callback can send the same type of
                // request again.
                deliver(request.getOptions(), response, error);
            }
        });
        return true;
    }

    private void deliver(final RequestOptions options, final Response response, final RequestError error) {
        // A request without options gets no callback, and its answer is dropped.
        if (options == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An error takes priority; onSuccess can receive a null response if perform
                // returned null.
                if (error != null) {
                    options.onError(error);
                } else {
                    options.onSuccess(response);
                }
            }
        });
    }
}
