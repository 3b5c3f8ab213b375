/*
 * Robolectric tests that launch the app against a stub server and follow a tag from the home feed
 * so that a reminder alarm is scheduled. They then run that alarm's intent service by hand to
 * check the posted notification, what tapping it does, and the launcher badge broadcast. Each test
 * starts from reset process state, a last-active time five days back and a new
 * NotificationRegistry. Both tests launch the app and then call subscribeReminder to get the
 * alarm's intent.
 */
package com.uc.videoflow.business.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.badge.BadgeHelper;
import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.UserActivity;
import com.uc.videoflow.channel.widget.channel.ChannelPage;
import com.uc.videoflow.main.InfoFlowActivity;
import com.wa.base.wa.StatReporter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Re-engagement reminders (N1-N3) from the started app. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Started in setup and stopped in teardown, so each test gets its own server.
     */
    private StubServer server;

    /**
     * Writes UserActivity's private static inactiveDays through reflection; passing null as the
     * target only works because the field is static.
     */
    private static void setInactiveDays(long days) throws Exception {
        Field field = UserActivity.class.getDeclaredField("inactiveDays");
        field.setAccessible(true);
        field.setLong(null, days);
    }

    @Before
    public void start() throws Exception {
        // a fresh app: the process-wide holders drop an earlier test's preferences, database and followed tags
        com.uc.videoflow.StartTest.resetProcessState();
        // Sets the FollowManager singleton's followedIdHashes to null, so it no longer carries
        // what an earlier test left there.
        Field followed = com.uc.videoflow.business.follow.FollowManager.class.getDeclaredField("followedIdHashes");
        followed.setAccessible(true);
        followed.set(com.uc.videoflow.business.follow.FollowManager.Singleton.INSTANCE, null);
        // The server must be up before the tests launch the app and load the feed.
        server = StartProgram.startServer();
        // the user comes back after five days away: reminders apply from level 4
        RuntimeEnvironment.getApplication().getSharedPreferences("user_activity", Context.MODE_PRIVATE).edit()
                .putLong("last_active", System.currentTimeMillis() - 5L * AlarmManager.INTERVAL_DAY).commit();
        // Also written in teardown, so each test starts and ends with the same value.
        setInactiveDays(-1);
        // a fresh registry, bound to this test's application as in a new process
        ArouseNotifier.Holder.INSTANCE.handlers = new com.uc.videoflow.business.notification.handler.NotificationRegistry();
    }

    /**
     * Restores inactiveDays before stopping the server, because the static field outlives the
     * test.
     */
    @After
    public void stop() throws Exception {
        setInactiveDays(-1);
        server.stop();
    }

    /**
     * The user follows the tag "travel" on its follow page (opened by the tag row of the home feed's first video
     * card); returns the reminder's intent set on the alarm manager.
     */
    private static Intent subscribeReminder() throws Exception {
        // tagViews is private, so reflection is the only way to reach the card's tag row.
        java.lang.reflect.Field tags = com.uc.videoflow.channel.widget.videocard.VideoPlayerCardView.class.getDeclaredField("tagViews");
        tags.setAccessible(true);
        // Clicks the parent of the first tag view in the first VideoWidget of the loaded feed, not
        // the tag view itself.
        com.uc.videoflow.channel.widget.videocard.VideoWidget card = StartProgram.find(
                com.uc.videoflow.business.media.PlayerTest.loadedFeed(), com.uc.videoflow.channel.widget.videocard.VideoWidget.class);
        ((android.view.View) ((android.view.View) ((java.util.List<?>) tags.get(card.videoCardView)).get(0)).getParent()).performClick();
        // waitFor reports whether the condition became true, so the assertion fails if the follow
        // page never opens.
        assertTrue(StartProgram.waitFor(() -> EnvironmentHolder.environment.windowManager.getCurrentWindow()
                instanceof com.uc.videoflow.channel.widget.channel.FollowChannelView));
        // The follow action is the TabTitle on the follow page; clicking it is what should
        // schedule the alarm.
        StartProgram.find(EnvironmentHolder.environment.windowManager.getCurrentWindow(),
                com.uc.videoflow.channel.widget.channel.bar.TabTitle.class).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        Intent serviceIntent = null;
        // Polls for at most 200 rounds, each idling the app and then sleeping 50 ms, so 200 rounds
        // add at least 10 s of sleep. The loop stops as soon as a match is found.
        for (int i = 0; i < 200 && serviceIntent == null; i++) {
            StartProgram.idle(100);
            Thread.sleep(50);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                // Alarms whose intent has no HANDLER_TYPE extra read as -1 and are skipped; only
                // type 3 is taken as the subscribe reminder.
                if (intent.getIntExtra("HANDLER_TYPE", -1) == 3) {
                    serviceIntent = intent;
                }
            }
        }
        assertNotNull("a subscribe reminder is set on the alarm manager", serviceIntent);
        assertEquals(ArouseNotificationService.class.getName(), serviceIntent.getComponent().getClassName());
        return serviceIntent;
    }

    @Test
    public void followRaisesReminderOnAlarmAndTappingItOpensTheApp() throws Exception {
        ActivityController<InfoFlowActivity> app =
                StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        Intent serviceIntent = subscribeReminder();

        // the alarm fires: the service shows the reminder
        ArouseNotificationService service = Robolectric.buildIntentService(ArouseNotificationService.class, serviceIntent)
                .create().get();
        // Calls onHandleIntent directly, so the notification is posted before the next line
        // instead of waiting for a real alarm.
        service.onHandleIntent(serviceIntent);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 1010.
        Notification shown = shadowOf(nm).getNotification(1010);
        assertNotNull("subscribe reminder shown", shown);
        assertTrue(String.valueOf(shadowOf(shown).getContentText()).contains("travel"));

        // tapping it brings the (single-task) app up with the arouse startup intent
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(InfoFlowActivity.class.getName(), tap.getComponent().getClassName());
        // Clearing first ensures that only events raised by the tap are counted below.
        StatReporter.clearRecordedEvents();
        app.newIntent(tap);
        StartProgram.idle(500);
        boolean clicked = false;
        for (StatReporter.Record record : StatReporter.getRecordedEvents()) {
            // The |= keeps clicked true once any record has ev_ac "notify" and stage "2", whatever
            // records follow.
            clicked |= "notify".equals(record.fields.get("ev_ac")) && "2".equals(record.fields.get("stage"));
        }
        assertTrue("the tap is handled by the reminder's handler", clicked);
        assertTrue("the tap opens the followed channel",
                EnvironmentHolder.environment.windowManager.getCurrentWindow() instanceof ChannelPage);
    }

    @Test
    public void remindersShowTheLauncherBadgeOnceADay() throws Exception {
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        Intent serviceIntent = subscribeReminder();
        ArouseNotificationService service = Robolectric.buildIntentService(ArouseNotificationService.class, serviceIntent)
                .create().get();
        service.onHandleIntent(serviceIntent);
        // A second run of the same reminder on the same day.
        service.onHandleIntent(serviceIntent);
        int badges = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BadgeHelper.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                // Every badge broadcast must carry a count of 1.
                assertEquals(1, sent.getIntExtra("badge_count", 0));
                badges++;
            }
        }
        // Two runs must produce exactly one badge broadcast, not two.
        assertEquals("two reminders on one day raise one badge", 1, badges);
    }
}
