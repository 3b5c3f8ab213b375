/*
 * Checks under Robolectric that build and channel settings are read from files in the app's SSight
 * directory and saved, encrypted, as configinfo in the config directory. It also checks that
 * page-stay and play-duration stats arrive as events recorded by StatReporter. Before reading, the
 * config tests clear the ConfigLoader singleton's fields by reflection, so the values come only
 * from the files of that test. The stats test clears the recorded events first, so only its own
 * two events are counted.
 */
package com.uc.videoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.crypto.CryptoUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.path.PathManager;
import com.uc.videoflow.base.stat.PlayDurationStats;
import com.uc.videoflow.base.stat.VideoStats;
import com.wa.base.wa.StatReporter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** S14 build/channel config from files, S15 stats reported into the stats stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigAndStatsTest {

    @Test
    public void buildConfigIsReadFromFilesAndPersisted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.init(app);
        ThemeManager.init(app);
        File root = app.getFilesDir();
        File ssight = new File(root, "SSight");
        ssight.mkdirs();
        // The "noise" line has no '=', and the keys written after it must still be read.
        Files.write(new File(ssight, "config.ini").toPath(),
                "bid=999\nch=store_7\nbtype=beta\nnoise\nbmode=full\n".getBytes(StandardCharsets.UTF_8));
        // the browser's config gives the bid that replaces the placeholder 999
        Files.write(new File(ssight, "browser_configinfo").toPath(),
                CryptoUtil.encrypt("{\"bid\":\"555?x=1\"}".getBytes(StandardCharsets.UTF_8), CryptoUtil.DEFAULT_KEY));

        ConfigLoader config = ConfigLoader.getInstance();
        // the loader is a process-wide singleton that an earlier start in this JVM may have filled
        Field values = ConfigLoader.class.getDeclaredField("configValues");
        values.setAccessible(true);
        ((Map<?, ?>) values.get(config)).clear();
        // configBid is reset as well, so the bid is taken again from browser_configinfo rather
        // than from a value kept by the singleton.
        Field browserBid = ConfigLoader.class.getDeclaredField("configBid");
        browserBid.setAccessible(true);
        browserBid.set(config, null);
        // The browser file's "555?x=1" yields "555": only the part before '?' is kept, and it wins
        // over bid=999 from config.ini.
        assertEquals("555", config.getString("bid"));
        // The file's key ch is read back under the name channel. A key absent from every source
        // gives the empty string, not null.
        assertEquals("store_7", config.getString("channel"));
        assertEquals("beta", config.getString("btype"));
        assertEquals("full", config.getString("bmode"));
        assertEquals("", config.getString("other"));
        // The browser file is deleted once it has been consumed.
        assertFalse("the browser config is read once", new File(ssight, "browser_configinfo").exists());

        // The merged values are written to configinfo in the config directory, encrypted with the
        // same DEFAULT_KEY. They are decrypted and parsed as JSON to check bid and channel.
        File saved = new File(PathManager.getConfigDir() + "configinfo");
        assertTrue(saved.exists());
        JSONObject persisted = new JSONObject(new String(
                CryptoUtil.decrypt(Files.readAllBytes(saved.toPath()), CryptoUtil.DEFAULT_KEY), StandardCharsets.UTF_8));
        assertEquals("555", persisted.getString("bid"));
        assertEquals("store_7", persisted.getString("channel"));
    }

    @Test
    public void shippedBuildConfigGivesBidAndChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.init(app);
        ThemeManager.init(app);
        ConfigLoader config = ConfigLoader.getInstance();
        Field values = ConfigLoader.class.getDeclaredField("configValues");
        values.setAccessible(true);
        ((Map<?, ?>) values.get(config)).clear();
        // no file of the app's own: the settings file the app ships (assets/SSight/config.ini)
        assertEquals("999", config.getString("bid"));
        // The shipped file's channel is "default", and reading it also rewrites configinfo, which
        // the next lines check.
        assertEquals("default", config.getString("channel"));
        JSONObject persisted = new JSONObject(new String(CryptoUtil.decrypt(Files.readAllBytes(
                new File(PathManager.getConfigDir() + "configinfo").toPath()), CryptoUtil.DEFAULT_KEY), StandardCharsets.UTF_8));
        assertEquals("default", persisted.getString("channel"));
    }

    @Test
    public void statsReachTheStatsReporter() {
        // Recorded events accumulate in StatReporter, so they are cleared first for the count of
        // two below to hold.
        StatReporter.clearRecordedEvents();
        VideoStats stats = VideoStats.getInstance();
        stats.setChannel(300);
        stats.statPageEnter(2);
        // statPageLeave returns whether a stay event was reported. Leaving page 1, which was never
        // entered, or leaving page 2 a second time reports nothing.
        assertFalse("another page's stay is not reported", stats.statPageLeave(1));
        assertTrue(stats.statPageLeave(2));
        assertFalse("reported once", stats.statPageLeave(2));

        PlayDurationStats duration = PlayDurationStats.getInstance();
        duration.start();
        // The session is kept before finish so it can be matched against the reported event.
        String session = duration.session;
        duration.finish();
        // The second finish must add no event, which the size of two below checks.
        duration.finish();

        List<StatReporter.Record> records = StatReporter.getRecordedEvents();
        assertEquals(records.toString(), 2, records.size());
        assertEquals("videolist", records.get(0).category);
        assertEquals("stay", records.get(0).fields.get("ev_ac"));
        assertEquals("2", records.get(0).fields.get("page"));
        // ch_id carries the channel set before the page was entered, turned into the string "300".
        assertEquals("300", records.get(0).fields.get("ch_id"));
        assertEquals("duration", records.get(1).fields.get("ev_ac"));
        assertEquals(session, records.get(1).fields.get("session"));
    }
}
