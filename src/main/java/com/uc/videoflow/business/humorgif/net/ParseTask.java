/*
 * Parses a response body into GIF items away from the network callback, then posts a DeliverTask
 * with the result.
 */
package com.uc.videoflow.business.humorgif.net;

import com.uc.base.util.assistant.TaskScheduler;

import java.util.List;

final class ParseTask implements Runnable {
    final GifListLoader loader;
    final byte[] body;

    ParseTask(GifListLoader loader, byte[] body) {
        this.loader = loader;
        this.body = body;
    }

    @Override
    public final void run() {
        // new String(byte[]) decodes the body with the platform default charset.
        final List gifItems = GifJsonParser.parseGifList(new String(body));
        TaskScheduler.post(2, new DeliverTask(this, gifItems));
    }
}
