/*
 * Decides whether and how video URLs are rewritten for a free-data mode, and when related tips may
 * be shown. Most checks ask the framework by synchronous message whether the feature is enabled,
 * and read PlayerUtils.getConfigInt(). In mode 1 URLs are rewritten through a server query. In
 * mode 2 a redirect URL and headers are fetched into the VideoSource and the player. The prompt
 * and tip helpers pair a check with a record call: the check reads a timestamp and a counter from
 * PrefsStore and the record call writes them, so callers must record each display for the limits
 * to hold.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.system.App;
import com.uc.base.system.SystemInfo;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.system.NetworkState;
import com.uc.base.util.text.StringUtils;
import com.uc.common.param.ParamService;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;
import com.uc.videoflow.business.media.common.PlayerUtils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class FreeFlowHelper {
    /**
     * Created lazily by generateSessionId and reused for every later id.
     */
    private static Random random;
    /**
     * Cached IMSI; it stays null until read, and a null result from DeviceInfo is fetched again on
     * the next call, while an empty string stays cached.
     */
    private static String imsi = null;
    /**
     * Set by markAutoSwitchDone and never cleared in this class, so canAutoSwitchSource returns
     * false after the first mark for the rest of the process.
     */
    private static boolean autoSwitchDone = false;

    /**
     * Only mode 1 changes the URL, through queryServerUrl; with the feature off, an unsupported
     * system, another mode or an empty URL, the input comes back unchanged.
     */
    public static String toFreeFlowUrl(String url) {
        String result = url;
        if (SystemInfo.isSupported() && isFreeFlowEnabled()) {
            switch (PlayerUtils.getConfigInt()) {
                case 1:
                    if (StringUtils.isNotEmpty(result)) {
                        result = queryServerUrl(result);
                        break;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the source's current URL, rewritten only in mode 1. In mode 2 the return value stays
     * the original URL; instead the framework's redirect URL and headers are stored on the source
     * and the redirect is pushed to the player, and only when the reply has both a non-empty URL
     * and a non-empty header map.
     */
    public static String resolveVideoSource(VideoSource source, VideoPlayerView videoView) {
        String result = source.getCurrentUrl();
        if (SystemInfo.isSupported() && isFreeFlowEnabled()) {
            boolean success = false;
            switch(PlayerUtils.getConfigInt()) {
            case 1:
                if (StringUtils.isNotEmpty(result)) {
                    result = queryServerUrl(result);
                    break;
                }
                break;
            case 2:
                success = false;
                if (source != null) {
                    String url = source.getCurrentUrl();
                    if (StringUtils.isNotEmpty(url)) {
                        Message msg = Message.obtain();
                        msg.what = MessageIds.MSG_GET_FREE_FLOW_REDIRECT;
                        Bundle arg = msg.getData();
                        arg.putString("198B8E2C6427FDAB2F69852B8DACCD8D", url);
                        // Blocks until the framework replies; any reply that is not a Bundle
                        // leaves the source untouched.
                        Object reply = FrameworkManager.getInstance().sendMessageSync(msg);
                        if (reply instanceof Bundle) {
                            String redirectUrl = ((Bundle)reply).getString("ED5D67E947F14F22A33DCE8AF82DF717");
                            Serializable headers = ((Bundle)reply).getSerializable("720E5B8F442A7AEF8DA5A7DFA7E07703");
                            Map map = null;
                            if (headers instanceof Map) {
                                map = (Map) headers;
                            }
                            if (StringUtils.isNotEmpty(redirectUrl) && map != null && map.size() > 0) {
                            success = true;
                            source.redirectUrl = redirectUrl;
                            // Headers merge into the source's existing map, so equal keys are
                            // overwritten and other entries kept.
                            source.headers.putAll(map);
                            }
                        }
                    }
                }
                if (success && StringUtils.isNotEmpty(source.redirectUrl)) {
                    PlayerUtils.setViewOption(videoView.mPlayer, source.redirectUrl);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Modes 1 and 2 count as active; any other config value means no rewrite is in effect.
     */
    public static boolean isFreeFlowActive() {
        int kind = PlayerUtils.getConfigInt();
        return kind == 1 || kind == 2;
    }

    /**
     * Allows at most two tips per seven-day window (604800000 ms) on 2G or 3G while the mode is
     * enabled but inactive and the device supported. It has side effects: each true result
     * increments the stored count, and once more than seven days pass since the stored time, that
     * time is reset to now and the count to 0. E.g. the third call inside one window reads count 2
     * and returns false.
     */
    public static boolean canShowWeeklyTip() {
        boolean result = false;
        if ((NetworkState.isMobile2G() ||
            NetworkState.isMobile3G()) && !isFreeFlowActive() && isFreeFlowEnabled() && PlayerUtils.isDeviceSupported()) {
            long lastExposeTime = PrefsStore.getLongValue("3FAE893EEAB214422094BE5A33232A5F");
            if (System.currentTimeMillis() - lastExposeTime > 604800000L) {
                PrefsStore.setLongValue("3FAE893EEAB214422094BE5A33232A5F", System.currentTimeMillis());
                PrefsStore.setIntValue("8C85927739480DC0407019BE29097086", 0);
                }
            int exposeCount = PrefsStore.getIntValue("8C85927739480DC0407019BE29097086", 0);
            if (exposeCount < 2) {
                PrefsStore.setIntValue("8C85927739480DC0407019BE29097086", exposeCount + 1);
                result = true;
                }
            }
        return result;
    }

    /**
     * Only mode 1 asks the framework; a Boolean reply of false means blocked, while true, a
     * non-Boolean reply or any other mode returns false.
     */
    public static boolean isUrlBlocked(String url) {
        boolean blocked = false;
        if (PlayerUtils.getConfigInt() == 1) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putString("198B8E2C6427FDAB2F69852B8DACCD8D", url);
            message.setData(data);
            message.what = MessageIds.MSG_CHECK_FREE_FLOW_URL;
            Object result = FrameworkManager.getInstance().sendMessageSync(message);
            message.recycle();
            if (result instanceof Boolean) {
                blocked = !((Boolean)result).booleanValue();
            }
        }
        return blocked;
    }

    /**
     * Falls back to the input URL when the reply is not a String or is empty, so a non-empty input
     * never yields null.
     */
    private static String queryServerUrl(String url) {
        String serverUrl = null;
        if (StringUtils.isNotEmpty(url)) {
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_GET_FREE_FLOW_URL;
            msg.getData().putString("198B8E2C6427FDAB2F69852B8DACCD8D", url);
            Object reply = FrameworkManager.getInstance().sendMessageSync(msg);
            if (reply instanceof String) {
                serverUrl = (String)reply;
            }
        }
        return !StringUtils.isNotEmpty(serverUrl) ? url : serverUrl;
    }

    /**
     * Maps the IMSI to 1, 2 or 3 by three fixed groups of prefixes checked in order; an empty or
     * unmatched IMSI gives 0.
     */
    public static int getCarrierType() {
        int type = 0;
        if (imsi == null) {
            imsi = DeviceInfo.getImsi();
        }
        if (StringUtils.isNotEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                type = 1;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46020")) {
                type = 2;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                type = 3;
            }
        }
        return type;
    }

    /**
     * Any non-Boolean reply, including null, counts as disabled.
     */
    public static boolean isFreeFlowEnabled() {
        boolean result = false;
        Object config = FrameworkManager.getInstance().sendEmptyMessageSync(MessageIds.MSG_IS_FREE_FLOW_ENABLED);
        if (config instanceof Boolean) {
            result = ((Boolean)config).booleanValue();
        }
        return result;
    }

    /**
     * A missing or empty parameter falls back to the built-in default host.
     */
    public static String getTransferServerHost() {
        String host = ParamService.getInstance().get("free_flow_transfer_server_host");
        return StringUtils.isEmpty(host) ? "m.transfer.example" : host;
    }

    /**
     * Builds "ios" followed by 32 lowercase hex digits of an MD5 over a random UUID and 8 hex
     * digits of a random int, 43 characters in all; any exception is reported and null is
     * returned.
     */
    public static String generateSessionId() {
        String sessionId = null;
        try {
            String uuid = UUID.randomUUID().toString();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(uuid.getBytes("UTF-8"));
            byte[] md5Array = messageDigest.digest(uuid.getBytes("UTF-8"));
            String token = null;
            if (md5Array != null && md5Array.length > 0) {
                StringBuilder builder = new StringBuilder(md5Array.length * 2);
                int index = 0;
                while (index < md5Array.length) {
                    // Bytes below 0x10 print as a single hex digit, so a leading zero keeps each
                    // byte two characters wide; e.g. 0x0a becomes "0a", not "a".
                    if ((md5Array[index] & 0xFF) < 0x10) {
                        builder.append("0");
                    }
                    builder.append(Long.toString(md5Array[index] & 0xff, 16));
                    index++;
                }
                token = builder.toString().toLowerCase(Locale.ENGLISH);
            }
            if (random == null) {
                random = new Random();
            }
            // Negative ints print as 32-bit two's-complement hex (-1 gives ffffffff). Shorter
            // values are zero-padded to width 8.
            sessionId = "ios" + token + String.format("%08x", Integer.valueOf(random.nextInt()));
        } catch (Throwable e) {
            ErrorReporter.reportSilently();
        }
        return sessionId;
    }

    /**
     * Pairs with shouldShowPrompt: stores now as the last show time and increments the counter it
     * reads.
     */
    public static void recordPromptShown() {
        long currentTime = System.currentTimeMillis();
        int promptCount = PrefsStore.getIntValue("3EC1D902BD9945B8A7582300C3422389", 0);
        PrefsStore.setLongValue("1643110129B6F4AF4F1067E61405901F", currentTime);
        PrefsStore.setIntValue("3EC1D902BD9945B8A7582300C3422389", promptCount + 1);
    }

    /**
     * On 2G or 3G with the mode enabled but inactive, it needs a show count of at most 5 and more
     * than 259200000 ms (three days) since recordPromptShown. Then any one of these passes: app in
     * foreground, totalDurationMs above 300000, videoDurationSeconds above 30, or bufferCount
     * above 3. Counts 0 through 5 pass, so up to six prompts are allowed.
     */
    public static boolean shouldShowPrompt(Context context, int videoDurationSeconds, int bufferCount, long totalDurationMs) {
        boolean result = false;
        if ((NetworkState.isMobile3G() || NetworkState.isMobile2G()) && !isFreeFlowActive() && isFreeFlowEnabled()) {
            long currentTime = System.currentTimeMillis();
            long lastShowTime = PrefsStore.getLongValue("1643110129B6F4AF4F1067E61405901F");
            int showCount = PrefsStore.getIntValue("3EC1D902BD9945B8A7582300C3422389", 0);
            boolean interval = showCount <= 5 && currentTime - lastShowTime > 259200000L;
            if (interval) {
                if (App.isForeground(context)) {
                    result = true;
                } else if (totalDurationMs > 300000L) {
                    result = true;
                } else if (videoDurationSeconds > 30) {
                    result = true;
                } else if (bufferCount > 3) {
                    result = true;
                }
            }
            }
        return result;
    }

    /**
     * Pairs with canShowDailyPrompt: stores now and increments its counter.
     */
    public static void recordDailyPrompt() {
        long currentTime = System.currentTimeMillis();
        int promptCount = PrefsStore.getIntValue("9E71F8DFCC4D48963916A8453DFC3AA9", 0);
        PrefsStore.setLongValue("938DA51DACF12CEC667DD4221D34F1EA", currentTime);
        PrefsStore.setIntValue("9E71F8DFCC4D48963916A8453DFC3AA9", promptCount + 1);
    }

    /**
     * True only on 2G or 3G with the mode enabled but inactive, fewer than 5 recorded prompts, and
     * at least 86400000 ms (one day) since recordDailyPrompt; unlike canShowWeeklyTip it writes
     * nothing.
     */
    public static boolean canShowDailyPrompt() {
        boolean valid = false;
        if (NetworkState.isMobile3G() || NetworkState.isMobile2G()) {
            if (!isFreeFlowActive() && isFreeFlowEnabled()) {
                valid = true;
            }
        }
        int promptCount;
        if (valid) {
            promptCount = PrefsStore.getIntValue("9E71F8DFCC4D48963916A8453DFC3AA9", 0);
        } else {
            return false;
        }
        if (promptCount < 5) {
            valid = true;
            long lastShowTime = PrefsStore.getLongValue("938DA51DACF12CEC667DD4221D34F1EA");
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastShowTime >= 86400000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while the mode is enabled but inactive and the stored counter under its key is still 0.
     */
    public static boolean isFirstTimeTip() {
        boolean first = false;
        if (isFreeFlowEnabled() && !isFreeFlowActive() && PrefsStore.getIntValue("ACDC5A98B4DCC6BDBC486D603FD91766", 0) == 0) {
            first = true;
        }
        return first;
    }

    public static boolean isFeatureEnabled() {
        return isFreeFlowEnabled();
    }

    /**
     * Adds a day gate to isFirstTimeTip: true only if more than 86400000 ms have passed since
     * recordTipShown stored its time.
     */
    public static boolean canShowTipToday() {
        boolean stale = false;
        if (isFirstTimeTip()) {
            long lastShowTime = PrefsStore.getLongValue("3070B13802B55A9403F1086624242ED2");
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastShowTime > 86400000L) {
                stale = true;
            }
        }
        return stale;
    }

    public static void recordTipShown() {
        PrefsStore.setLongValue("3070B13802B55A9403F1086624242ED2", System.currentTimeMillis());
    }

    /**
     * Needs 3G, a supported system and an active mode, and holds only until markAutoSwitchDone is
     * called.
     */
    public static boolean canAutoSwitchSource() {
        return NetworkState.isMobile3G() && SystemInfo.isSupported() && isFreeFlowActive() && !autoSwitchDone;
    }

    public static void markAutoSwitchDone() {
        autoSwitchDone = true;
    }
}
