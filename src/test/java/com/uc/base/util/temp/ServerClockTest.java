package com.uc.base.util.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S16: the server clock takes the time from a response's Date header and runs on from there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerClockTest {

    @Test
    public void clockFollowsServerDateAndElapsedTime() throws Exception {
        StubServer server = StartProgram.startServer();
        try {
            ServerClock clock = ServerClock.getInstance();
            clock.baseTime = 0L;
            clock.elapsedBase = SystemClock.elapsedRealtime(); // as TrafficWindow does before the fetch
            // the answer comes a while later: the time it took is not added on top of the server's
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            System.setProperty(ServerTimeFetcher.TIME_URL_PROPERTY, server.getBaseUrl() + "channels");
            new ServerTimeFetcher(clock).run();
            long now = System.currentTimeMillis();
            assertTrue("server time " + clock.getCurrentTime() + " vs " + now,
                    Math.abs(clock.getCurrentTime() - now) < 3000L);

            long before = clock.getCurrentTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            assertEquals(10 * 60 * 1000L, clock.getCurrentTime() - before);

            clock.baseTime = 1000L;
            System.setProperty(ServerTimeFetcher.TIME_URL_PROPERTY, server.getBaseUrl() + "no/such/page");
            new ServerTimeFetcher(clock).run();
            assertEquals("a failed answer keeps the earlier time", 1000L, clock.baseTime);
        } finally {
            System.clearProperty(ServerTimeFetcher.TIME_URL_PROPERTY);
            server.stop();
        }
    }
}
