/*
 * Classifies the SIM's operator code into one of three carriers by exact string match. Each check
 * reads the code afresh through operator(), which never returns null, so the equals calls cannot
 * fail.
 */
package com.uc.base.util.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.uc.base.system.context.ContextManager;

/** The SIM's carrier, from its operator code (MCC+MNC). */
public final class NetworkState {
    private NetworkState() {
    }

    private static String operator() {
        Context context = ContextManager.getApplicationContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // With no context, no telephony service or no operator reported, the empty string comes
        // back; it matches none of the codes, so every check is false.
        return op == null ? "" : op;
    }

    /** China Mobile. */
    public static boolean isMobile() {
        String op = operator();
        return op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008");
    }

    /** China Unicom. */
    public static boolean isUnicom() {
        String op = operator();
        return op.equals("46001") || op.equals("46006") || op.equals("46009");
    }

    /** China Telecom. */
    public static boolean isTelecom() {
        String op = operator();
        return op.equals("46003") || op.equals("46005") || op.equals("46011");
    }
}
