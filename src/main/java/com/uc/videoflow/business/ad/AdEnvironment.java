/*
 * Supplies the ad layer's environment: file locations, shared preferences, and a gate that refuses
 * network loads for users who are too new or have been inactive too long. AdProvider creates one
 * and calls createAd from checkAvailability before the platform checks. The other methods answer
 * the AdConfigProvider interface.
 */
package com.uc.videoflow.business.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.SystemInfo;
import com.uc.base.system.app.AppContextHolder;
import com.uc.base.system.state.StartupState;
import com.uc.base.util.assistant.AssertUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.storage.PreferenceStore;
import com.uc.videoflow.UserActivity;
import com.uc.videoflow.business.ad.content.AdTypeInfo;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.manager.AdConfigProvider;
import com.uc.videoflow.business.ad.util.AdPreferences;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.util.log.DebugLog;

final class AdEnvironment implements AdConfigProvider {
    final AdProvider provider;

    AdEnvironment(AdProvider provider) {
        this.provider = provider;
    }

    /**
     * Reads the provider's context, which is the application context captured when AdProvider was
     * built, so that context must be non-null.
     */
    @Override
    public final String getCacheDir() {
        return provider.mContext.getFilesDir().getAbsolutePath();
    }

    // The stored value is refreshed only once app startup has finished.
    @Override
    public final String getDataDir() {
        PreferenceStore prefs = AdPreferences.Holder.instance;
        String defVal = "";
        String old = "";
        // Before startup finishes, the last stored directory is returned, or the default when the
        // key is not valid or nothing was stored.
        if (prefs.isValidKey("592C5E5FE001327C4567E4343AB656A6")) {
            old = prefs.getSharedPreferences().getString("592C5E5FE001327C4567E4343AB656A6", defVal);
        }
        String fresh = old;
        if (StartupState.startupFinished) {
            fresh = SystemInfo.getDataDir();
        }

        // Writes only when the value changed. Before startup, fresh equals old, so nothing is
        // written.
        if (!StringUtils.equals(fresh, old)) {
            PreferenceStore prefs2 = AdPreferences.Holder.instance;
            if (prefs2.isValidKey("592C5E5FE001327C4567E4343AB656A6")) {
                SharedPreferences.Editor editor = prefs2.getSharedPreferences().edit();
                editor.putString("592C5E5FE001327C4567E4343AB656A6", fresh);
                PreferenceStore.apply(editor);
            }
        }

        return fresh;
    }

    @Override
    public final SharedPreferences getSharedPreferences(String name) {
        // Prefers mContext and falls back to sContext. When both are unset, it runs the assertion
        // check and returns null. Mode 0 is Context.MODE_PRIVATE.
        Context context = AppContextHolder.mContext;
        if (context != null) {
            return context.getSharedPreferences(name, 0);
        } else {
            Context sContext = AppContextHolder.sContext;
            if (sContext != null) {
                return sContext.getSharedPreferences(name, 0);
            } else {
                AssertUtil.check(false, "initialize context first");
                return null;
            }
        }
    }

    @Override
    public final AdErrorCode createAd(String key, LoadOptions options) {
        AdTypeInfo ad = AdConfigRegistry.InstanceHolder.instance.findConfig(key);
        // Null here means no objection: an unregistered key, missing options, or a load whose
        // sources are both something other than the network server all pass. Only network loads
        // face the user checks below.
        if (ad == null || options == null || !(LoadOptions.StorageType.NETWORK_SERVER.equals(options.primarySource) ||
                                               LoadOptions.StorageType.NETWORK_SERVER.equals(options.fallbackSource))) {
            return null;
        }

        DebugLog.e(StartupState.startupFinished, "AdProvider isAdEnableByUserTag is called while app not started finished!!!!");
        long reviveDays = UserActivity.getInactiveDays();
        int newUserDays = UserActivity.getInstallDays();

        switch (ad.type) {

            // Type 1 is refused while the install days are below the configured protection days
            // (default 2): a user with 1 day is blocked and one with 2 is not. After that, it is
            // refused once the user has been inactive 7 or more days.
            case 1:
                if (newUserDays < ConfigReader.getInt("afp_ad_new_user_protect_day", 2)) {
                    return AdErrorCode.AD_PROTECT_NEW_USER;
                } else if (reviveDays >= 7) {
                    return AdErrorCode.AD_PROTECT_REVIVE_USER;
                }
                break;
            // Every other type passes this gate.
            default:
                break;
        }
        return null;
    }
}
