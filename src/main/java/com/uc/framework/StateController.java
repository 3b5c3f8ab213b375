/*
 * An empty class with no fields, methods or declared constructors.
 */
package com.uc.framework;

public class StateController {
}
