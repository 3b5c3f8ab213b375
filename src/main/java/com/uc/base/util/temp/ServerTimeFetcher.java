package com.uc.base.util.temp;

import android.os.SystemClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 服务器时间获取
 *
 */
public final class ServerTimeFetcher implements Runnable {
    /** Setting that points the time request at a server (e.g. the local stand-in). */
    public static final String TIME_URL_PROPERTY = "videoflow.time.url";
    final ServerClock clock;

    public ServerTimeFetcher(ServerClock clock) {
        this.clock = clock;
    }

    /**
     * A 200 answer with a Date header sets baseTime and restarts elapsedBase from now. A status
     * other than 200, a missing Date header (getDate() gives 0) or an I/O failure keeps the
     * earlier time.
     */
    @Override
    public final void run() {
        ServerClock clock = this.clock;
        try {
            URL url = new URL(System.getProperty(TIME_URL_PROPERTY, "http://www.time-server.example/"));
            URLConnection uc = url.openConnection();
            if (uc != null && (uc instanceof HttpURLConnection)) {
                HttpURLConnection httpc = (HttpURLConnection) url.openConnection();
                try {
                    httpc.setConnectTimeout(10000);
                    if (httpc.getResponseCode() == 200) {
                        httpc.connect();
                        long date = httpc.getDate();
                        if (date != 0) {
                            clock.baseTime = date;
                            clock.elapsedBase = SystemClock.elapsedRealtime();
                        }
                    }
                } finally {
                    httpc.disconnect();
                }
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
    }
}
