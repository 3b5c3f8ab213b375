/*
 * Static helpers around the video engine: they read the chosen engine from a stored setting,
 * convert it to and from an int code, report Apollo version strings, format a download speed,
 * apply a view option to the player, and query device and network state. Most helpers call
 * getPlayerKind, so they follow the setting's current value.
 */
package com.uc.videoflow.business.media.common;

import android.text.TextUtils;
import android.view.View;

import com.UCMobile.Apollo.Apollo;
import com.uc.apollo.widget.VideoView;
import com.uc.base.system.DeviceInfo;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ErrorHandler;
import com.uc.settings.SettingsStore;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.LoadingDialog;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.media.player.PlayerKind;
import com.uc.videoflow.business.media.mediaplayer.VideoPlayer;

import java.text.NumberFormat;

public final class PlayerUtils {
    private static LoadingDialog loadingDialog = null;

    /**
     * Speed is in KB/s: below 1024 it is printed whole, otherwise it is divided by 1024 with at
     * most one fraction digit, so 1536 gives "1.5MB/s". The decimal separator follows the default
     * locale.
     */
    public static String formatSpeed(int speed) {
        if (1024 > speed) {
            return speed + "KB/s";
        }
        NumberFormat numberinstance1 = NumberFormat.getNumberInstance();
        numberinstance1.setMaximumFractionDigits(1);

        return numberinstance1.format(speed / 1024F) + "MB/s";
    }

    public static PlayerKind.Engine getPlayerKind() {
        String preference1 = SettingsStore.getStringValue("A0B24EE6E8F86D5FF266C868469419F4");

        // An empty setting gives UNKNOWN; otherwise valueOf needs the exact name of an Engine
        // constant and throws IllegalArgumentException for any other text.
        return StringUtils.isEmpty(preference1) ? PlayerKind.Engine.UNKNOWN : PlayerKind.Engine.valueOf(preference1);
    }

    public static String getVersionName() {
        String version = null;
        PlayerKind.Engine playerkind = getPlayerKind();
        // Only SYSTEM and APOLLO produce a version; every other engine gets "".
        if (PlayerKind.Engine.SYSTEM.equals(playerkind)) {
            version = "VideoEventDef.value.VIDEO_PLAY_VERSION_SYSTEM_DEFAULT";

        } else if (PlayerKind.Engine.APOLLO.equals(playerkind)) {
            version = Apollo.getVersion();
        }
        if (version == null) {
            return "";
        }
        return version;
    }

    public static String getChildVersion() {
        return getApolloChildVersion(getPlayerKind());
    }

    public static boolean isDeviceSupported() {
        return DeviceInfo.isSupported() && !DeviceInfo.isExcluded();
    }

    /**
     * Only code 1 maps to APOLLO and every other code gives UNKNOWN, which mirrors getKindCode.
     */
    public static PlayerKind.Engine kindFromCode(int code) {
        PlayerKind.Engine engine = PlayerKind.Engine.UNKNOWN;
        switch (code) {
            default:
                break;

            case 1:{
                engine = PlayerKind.Engine.APOLLO;

                break;
            }
        }
        return engine;
    }

    /**
     * APOLLO gives 1 and any other engine gives 0.
     */
    public static int getKindCode() {
        int i = 0;
        PlayerKind.Engine engine = getPlayerKind();
        if (engine != null) {
            switch (engine) {
                case APOLLO:
                    i = 1;
                    break;
                default:
                    break;
            }
        }
        return i;
    }

    /**
     * Values of 20 and up give 1 and lower values give 0; for example 19 gives 0 and 20 gives 1.
     */
    public static int apiLevelFlag(int i) {
        if (i >= 20) {
            return 1;
        }
        return 0;
    }

    public static String getApolloVersion(PlayerKind.Engine engine) {
        String version = null;
        if (PlayerKind.Engine.APOLLO.equals(engine)) {
            boolean flag = Apollo.isInitialized(ContextHolder.mContext);
            version = Apollo.getVersion();

            if (StringUtils.isEmpty(version)) {
                return "0.0.0.0";
            }
            if (!Apollo.compareVersion("2", version)) {
                return "0.0.0.0";
            }
            if (!flag) {
                return "0.0.0.0";
            }
        }
        return version;
    }

    public static String getApolloChildVersion(PlayerKind.Engine engine) {
        String childVersion = null;
        if (PlayerKind.Engine.APOLLO.equals(engine)) {
            childVersion = Apollo.getChildVer();
        }
        if (TextUtils.isEmpty(childVersion)) {
            return "";
        }
        return childVersion;
    }

    public static boolean isApolloVersionOk() {
        PlayerKind.Engine engine = getPlayerKind();
        boolean ok = false;
        if (engine == PlayerKind.Engine.APOLLO) {
            ok = StringUtils.compareVersion(getApolloVersion(PlayerKind.Engine.APOLLO), "2.13.8") >= 0;
        }
        return ok;
    }

    public static int getConfigInt() {
        // Sends the request synchronously; a reply that is null or not an Integer gives -1.
        Object reply = FrameworkManager.getInstance().sendMessageSync(MessageIds.MSG_GET_CONFIG_INT);

        if (reply instanceof Integer) {
            return ((Integer) reply).intValue();
        }
        return -1;
    }

    public static void setViewOption(VideoPlayer player, String value) {
        try {
            // The option is set only when the player's view is a VideoView; any exception is
            // handed to ErrorHandler and not rethrown.
            View view = player.getVideoView();
            if (view instanceof VideoView) {
                ((VideoView) view).setOption(1010, value);
            }
        } catch (Exception exception) {
            ErrorHandler.handle();
        }
    }

    /** Connected, but not over Wi-Fi. */
    public static boolean isMobileNetwork() {
        String type = com.uc.base.system.NetworkInfo.getNetworkType();
        // A null, empty or "none" network type counts as offline, not mobile.
        return !com.uc.base.system.NetworkInfo.isWifi() && type != null && type.length() > 0
                && !"none".equalsIgnoreCase(type);
    }
}
