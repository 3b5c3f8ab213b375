package com.uc.videoflow.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.infoflow.sdk.core.config.base.ClientParams;
import com.uc.sdk.core.common.net.env.AppContext;

/**
 * The client parameters the host collects (device id, city, special title) and hands to the
 * request environment with {@link #apply()}.
 */
public final class SdkParams {
    public ClientParams clientParams = new ClientParams();

    public static final class Holder {
        private static final SdkParams INSTANCE = new SdkParams();

        public static SdkParams getInstance() {
            return INSTANCE;
        }
    }

    private SdkParams() {
    }

    public void reset() {
        clientParams = new ClientParams();
    }

    /** URL-encoded city name; empty for none. */
    public static String encodeCity(String city) {
        return TextUtils.isEmpty(city) ? "" : Uri.encode(city);
    }

    /**
     * Puts the device id and the city into every request's common parameters; the device id is
     * the SDK's user id.
     */
    public void apply() {
        AppContext.Holder.getInstance().getSession().setUserId(clientParams.mUtdid);
        AppContext.Environment env = AppContext.Holder.getInstance().getEnvironment();
        synchronized (env) {
            env.putCommonParam("utdid", clientParams.mUtdid);
            env.putCommonParam("city", clientParams.city == null ? null : Uri.decode(clientParams.city));
        }
    }
}
