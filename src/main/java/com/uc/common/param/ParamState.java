/*
 * Copies UcParamService's params map into a new HashMap, so later parameter changes do not show in
 * a state already taken.
 */
package com.uc.common.param;

import com.uc.param.UcParamService;

import java.util.HashMap;
import java.util.Map;

/** A snapshot of the server parameters at one moment. */
public final class ParamState {
    public final Map<String, String> values;

    private ParamState(Map<String, String> values) {
        this.values = values;
    }

    public static ParamState current() {
        UcParamService service = UcParamService.getInstance();
        // The copy is taken while holding the service's own monitor.
        synchronized (service) {
            return new ParamState(new HashMap<String, String>(service.params));
        }
    }
}
