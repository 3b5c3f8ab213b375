/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.uc.framework;

public class PanelManager {
}
