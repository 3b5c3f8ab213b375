package com.uc.base.net;

/** {@link NetListener} under the name its implementers use. */
public interface HttpEventListener extends NetListener {
}
