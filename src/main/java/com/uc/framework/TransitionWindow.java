/*
 * An empty interface with no methods, so implementing it adds nothing.
 */
package com.uc.framework;

public interface TransitionWindow {
}
