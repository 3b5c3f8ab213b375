package com.uc.base.util.trace;

import com.uc.base.util.monitor.PerfTracer;

/** {@link PerfTracer} under the name the media fetcher uses. */
public final class Tracer extends PerfTracer {
    private Tracer() {
    }
}
