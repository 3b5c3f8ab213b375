package com.uc.videoflow.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.uc.videoflow.StartProgram.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.param.UcParamService;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.ad.advertise.AdSlotConstants;
import com.uc.videoflow.business.ad.advertise.AdvertiseFileCache;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.util.AdPreferences;
import com.uc.videoflow.business.ad.util.LoadOptions;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launch-ad warm-up (AD1), ad tracking (AD2) and splash ad params (AD3) from the started app. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private StubServer server;
    private File adFile;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a first start keeps the parameter server's answer, the ad server's address among it;
        // the next start warms up the launch ad from there
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        assertTrue(waitFor(() -> (server.getBaseUrl() + "afp/ad").equals(UcParamService.getInstance().get("afp_ad_request_url"))));
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
        // the ad module's folder, under the files of the context it took when first used
        adFile = new File(AdProvider.INSTANCE.environment.getCacheDir(), "advertise/afp_persist_file_response.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static LoadOptions from(LoadOptions.StorageType source) {
        LoadOptions options = new LoadOptions();
        options.allowStale = true;
        options.primarySource = source;
        options.fallbackSource = source;
        return options;
    }

    @Test
    public void startupWarmsTheLaunchAdFromTheAdServerIntoItsFile() throws Exception {
        assertTrue("the warm-up keeps the ad server's answer", waitFor(() -> adFile.exists()));
        // a later load without the network reads the kept answer
        AdModel ad = AdProvider.INSTANCE.fetchAd(AdSlotConstants.launchSlot, from(LoadOptions.StorageType.PERSISTENCE));
        assertTrue(String.valueOf(ad), ad instanceof AdCreative);
        assertEquals("ad01", ((AdCreative) ad).campaignId);
        assertEquals(AdSlotConstants.launchSlot, ad.key);
    }

    @Test
    public void warmupOnWifiCachesTheImageAndReportsItsTrackingUrl() throws Exception {
        assertTrue(waitFor(() -> adFile.exists()));
        AdCreative ad = (AdCreative) AdProvider.INSTANCE.fetchAd(AdSlotConstants.launchSlot,
                from(LoadOptions.StorageType.MEMORY_HEAP));
        assertTrue("the ad image is fetched on Wi-Fi",
                waitFor(() -> com.uc.videoflow.business.ad.core.util.common.ImageCache.isCached(ad.media.staticImgUrl)));
        // the next warm-up (the next start) reports the ad whose image is ready
        AdWarmup.requestWarmupAds();
        assertTrue(waitFor(() -> get("afp/track").contains("ad01:1001")));
    }

    @Test
    public void splashParamsFromTheParamServerAreMirroredIntoPrefsAndTheSignalFile() throws Exception {
        assertTrue("the ad module is set up after startup", waitFor(() -> AdProvider.INSTANCE.isInitialized()));
        File signal = new File(AdvertiseFileCache.getSignalDir(), "F3399CC4F1E6025B0358FDA49F0C6BB7");
        // the parameter server's answer at the start (ad_splash_switch 1, afp_ad_splash_show_max 3)
        assertTrue(waitFor(() -> AdPreferences.Holder.instance.getIntValue("91C25C5F02BB0028E3128D3FEAC28B97", -1) == 3));
        assertTrue(waitFor(() -> AdPreferences.Holder.instance.getIntValue("F3399CC4F1E6025B0358FDA49F0C6BB7", -1) == 1));
        assertTrue("switch on: signal file", waitFor(signal::exists));
        // the server's operator switches splash ads off; the next start's answer carries it
        server.setParam("ad_splash_switch", "0");
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 0);
        assertTrue("switch off: no signal file", waitFor(() -> !signal.exists()));
    }
}
