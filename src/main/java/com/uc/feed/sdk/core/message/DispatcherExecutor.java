/*
 * Adapts MessageDispatcher to Executor by posting each command to the dispatcher's handler, so
 * commands run in the order they are posted, on that handler's looper thread.
 */
package com.uc.feed.sdk.core.message;

import com.uc.a.a.a.message.MessageDispatcher;

import java.util.concurrent.Executor;

/**
 * Runs work on the storage thread of the MessageDispatcher.
 */
public final class DispatcherExecutor implements Executor {
    private final MessageDispatcher dispatcher;

    public DispatcherExecutor(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable command) {
        dispatcher.ensureInitialized();
        dispatcher.handler.post(command);
    }
}
