package com.uc.config.param;

import java.util.HashMap;

/** Told when a batch of server data has been applied; extras holds the values received. */
public interface ParamListener {
    void onParamChanged(int what, int arg, HashMap extras);
}
