/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.uc.framework.ui.factory;

public interface ViewFactory {
}
