// Stand-in for the obfuscated image loader's FailReason (com.c.a.b.a): type (mA) and cause (mB) of a failed load.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {

    /** The failure types, as universal-image-loader's FailReason.FailType. */
    public static final class a {
        public static final int mC = 0; // IO_ERROR
        public static final int mD = 1; // DECODING_ERROR
        public static final int mE = 2; // NETWORK_DENIED
        public static final int mF = 3; // OUT_OF_MEMORY
        public static final int mG = 4; // UNKNOWN

        private a() {
        }
    }

    public final int mA;
    public final Throwable mB;

    public a_2(int type, Throwable cause) {
        this.mA = type;
        this.mB = cause;
    }

    public static a_2 from(FailReason reason) {
        if (reason == null) {
            return new a_2(a.mG, null);
        }
        int type;
        switch (reason.getType()) {
            case IO_ERROR:
                type = a.mC;
                break;
            case DECODING_ERROR:
                type = a.mD;
                break;
            case NETWORK_DENIED:
                type = a.mE;
                break;
            case OUT_OF_MEMORY:
                type = a.mF;
                break;
            default:
                type = a.mG;
                break;
        }
        return new a_2(type, reason.getCause());
    }
}
